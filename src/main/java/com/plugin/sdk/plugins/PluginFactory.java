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

/**
 * Maps a plugin base type to the objects that route loaders registered for it.
 */
public class PluginFactory {

    private static HashMap<Class, HashMap<String, Object>> registerMap = new HashMap<>();

    /**
     * Replaces the whole entry for mwClass. Routes that are not IRouteLoad are skipped, and a load
     * or instantiation failure throws before anything is stored.
     */
    public static void registerPlugin(Class mwClass, Set<String> packageName) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        if (mwClass == null || packageName == null) {
            return;
        }
        HashMap<String, Object> registerClassMap = new HashMap<>();
        Iterator<String> iterator = packageName.iterator();
        while (iterator.hasNext()) {
            String route = iterator.next();
            Class<?> aClass = Class.forName(route);
            if (IRouteLoad.class.isAssignableFrom(aClass)) {
                IRouteLoad irl = (IRouteLoad) aClass.newInstance();
                // Only the first matching base type is filled when mwClass extends several.
                if (MWStatistics.class.isAssignableFrom(mwClass)) {
                    irl.onInitStatistics(registerClassMap);
                } else if (MWADs.class.isAssignableFrom(mwClass)) {
                    irl.onInitADs(registerClassMap);
                } else if (MWChannels.class.isAssignableFrom(mwClass)) {
                    irl.onInitChannels(registerClassMap);
                }
            }
        }
        registerMap.put(mwClass, registerClassMap);
    }

    /**
     * Returns null, not an empty list, when the type is unregistered or its map is empty.
     */
    public static <Plugin> List<Plugin> getPluginInstance(Class<Plugin> registerTarget) {
        HashMap stringObjectHashMap = registerMap.get(registerTarget);
        List<Plugin> instantiationClass = null;
        if (stringObjectHashMap != null && !stringObjectHashMap.isEmpty()) {
            instantiationClass = instantiationClass(stringObjectHashMap);
        }
        return instantiationClass;
    }

    /**
     * Returns a new list on each call. Keys are dropped and the order is unspecified.
     */
    private static <Plugin> List<Plugin> instantiationClass(HashMap<String, Plugin> stringObjectHashMap) {
        ArrayList<Plugin> target = new ArrayList<>(stringObjectHashMap.values());
        return target;
    }
}
