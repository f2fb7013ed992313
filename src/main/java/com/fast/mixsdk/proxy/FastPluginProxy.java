package com.fast.mixsdk.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the same method on the wrapped object. An exception thrown by the target is rethrown as
 * it is, not wrapped in InvocationTargetException.
 */
public class FastPluginProxy<T> implements InvocationHandler {

    private final T target;

    public FastPluginProxy(T target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
