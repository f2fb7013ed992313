/*
 * Keeps a static registry of plugin objects grouped by the interface they serve. registerPlugin
 * loads each named route class by reflection and lets it fill a name-to-object map through the
 * init hook matching that interface. It then stores the map. getPluginInstance returns the stored
 * values as a list, so registration must happen first.
 */
package com.plugin.sdk.plugins;

import com.plugin.sdk.base.MWADs;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.MWStatistics;
import com.plugin.sdk.connector.IRouteLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PluginFactory {

    /**
     * Keyed by interface class; each value maps names to plugin objects as filled in by the route
     * loaders.
     */
    private static HashMap<Class, HashMap<String, Object>> registerMap = new HashMap<>();

    public static void registerPlugin(Class mwClass, Set<String> classNames) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        if (mwClass == null || classNames == null) {
            return;
        }
        HashMap<String, Object> registerClassMap = new HashMap<>();
        Iterator<String> iterator = classNames.iterator();
        while (iterator.hasNext()) {
            String route = iterator.next();
            Class<?> routeClass = Class.forName(route);
            // Classes not implementing IRouteLoad are skipped. A name that cannot be loaded throws
            // and stops registration before anything is stored.
            if (IRouteLoad.class.isAssignableFrom(routeClass)) {
                IRouteLoad routeLoad = (IRouteLoad) routeClass.newInstance();
                if (MWStatistics.class.isAssignableFrom(mwClass)) {
                    routeLoad.onInitStatistics(registerClassMap);
                } else if (MWADs.class.isAssignableFrom(mwClass)) {
                    routeLoad.onInitADs(registerClassMap);
                } else if (MWChannels.class.isAssignableFrom(mwClass)) {
                    routeLoad.onInitChannels(registerClassMap);
                }
            }
        }
        // Registering the same interface again replaces its whole previous map.
        registerMap.put(mwClass, registerClassMap);
    }

    public static <Plugin> List<Plugin> getPluginInstance(Class<Plugin> registerTarget) {
        HashMap pluginMap = registerMap.get(registerTarget);
        List<Plugin> plugins = null;
        // Returns null, not an empty list, when nothing is registered for the class or its map is
        // empty.
        if (pluginMap != null && !pluginMap.isEmpty()) {
            plugins = instantiationClass(pluginMap);
        }
        return plugins;
    }

    private static <Plugin> List<Plugin> instantiationClass(HashMap<String, Plugin> pluginMap) {
        // A new list on every call, so callers can clear or change it without touching the
        // registry.
        return new ArrayList<>(pluginMap.values());
    }
}
