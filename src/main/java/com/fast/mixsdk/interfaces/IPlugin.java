package com.fast.mixsdk.interfaces;

/**
 * Base of every plugin interface: tells whether the plugin supports a method by name.
 */
public interface IPlugin {
    boolean hasMethod(String methodName);
}
