package com.fast.mixsdk.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FastSDK开发者配置参数（fast_developer_config.properties）
 *
 */
public class EvvoNorParams {

    private Map<String, String> mConfigs = new HashMap<>();

    /**
     * Takes the config as a JSON object string, as built by FastUtils.getAssetDeveloperConfig.
     * Text that does not parse gives empty params.
     */
    public EvvoNorParams(String paramsJsonString) {
        try {
            JSONObject json = new JSONObject(paramsJsonString);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mConfigs.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean contains(String key) {
        return mConfigs.containsKey(key);
    }

    /**
     * A missing key gives null.
     */
    public String getString(String key) {
        return mConfigs.get(key);
    }
}
