/*
 * Serializes and parses JSON through one shared Gson instance, which Gson allows to be used from
 * several threads.
 */
package com.plugin.sdk.utils;

import com.google.gson.Gson;

/**
 * JSON 序列化工具
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String serialize(Object object) {
        return gson.toJson(object);
    }

    public static <T> T deserialize(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
