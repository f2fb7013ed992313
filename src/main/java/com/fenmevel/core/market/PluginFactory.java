package com.fenmevel.core.market;

/**
 * getInstance creates the shared instance once under the class lock.
 */
public class PluginFactory {
    private static PluginFactory instance;
    public PluginFactory getInstance() {
        synchronized (PluginFactory.class) {
            if (instance == null) {
                instance = new PluginFactory();
            }
        }
        return instance;
    }
}
