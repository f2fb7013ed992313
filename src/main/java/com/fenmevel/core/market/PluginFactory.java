/*
 * Lazily created singleton with no state or behaviour beyond getInstance, which builds the
 * instance under a class lock.
 */
package com.fenmevel.core.market;

public class PluginFactory {
    private static PluginFactory instance;
    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        synchronized (PluginFactory.class) {
            if (instance == null) {
                instance = new PluginFactory();
            }
        }
        return instance;
    }
}
