/*
 * Three optional setup hooks for ads, statistics and channels, each taking a plugin map and doing
 * nothing unless overridden.
 */
package com.plugin.sdk.connector;

import java.util.HashMap;

public interface IRouteLoad {
    default void onInitADs(HashMap<String, Object> pluginMap) {

    }

    default void onInitStatistics(HashMap<String, Object> pluginMap) {

    }

    default void onInitChannels(HashMap<String, Object> pluginMap) {

    }
}
