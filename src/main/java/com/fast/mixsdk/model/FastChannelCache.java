/*
 * Keeps channel values in a string-keyed map of arbitrary objects. Values go in through put or the
 * map constructor. They come out either as the stored object through an unchecked cast, or as a
 * string that is parsed into a boxed primitive. A missing key and a stored null both read back as
 * null.
 */
package com.fast.mixsdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * FastSDK渠道缓存数据管理
 *
 */
public class FastChannelCache {

    private Map<String, Object> mCaches = new HashMap<>();

    public FastChannelCache() {

    }

    /**
     * Copies every entry of params; a null map leaves the cache empty.
     */
    public FastChannelCache(Map<String, String> params) {
        this();
        if (params != null) {
            for (String key : params.keySet()) {
                put(key, params.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return mCaches.containsKey(key);
    }


    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException only where the caller uses
     * the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        if (mCaches.containsKey(key)) {
            return (T) mCaches.get(key);
        }
        return null;
    }

    /**
     * parseBoolean gives true only for "true" in any letter case; "1" or "yes" give false.
     */
    public Boolean getBoolean(String key) {
        String v = getString(key);
        if (v == null) {
            return null;
        }
        return Boolean.parseBoolean(v);
    }

    /**
     * Each numeric getter parses the string form and throws NumberFormatException on text such as
     * "abc".
     */
    public Byte getByte(String key) {
        String v = getString(key);
        if (v == null) {
            return null;
        }
        return Byte.parseByte(v);
    }

    public Double getDouble(String key) {
        String v = getString(key);
        if (v == null) {
            return null;
        }
        return Double.parseDouble(v);
    }

    public Float getFloat(String key) {
        String v = getString(key);
        if (v == null) {
            return null;
        }
        return Float.parseFloat(v);
    }

    public Integer getInt(String key) {
        String v = getString(key);
        if (v == null) {
            return null;
        }
        return Integer.parseInt(v);
    }

    public Long getLong(String key) {
        String v = getString(key);
        if (v == null) {
            return null;
        }
        return Long.parseLong(v);
    }

    public Short getShort(String key) {
        String v = getString(key);
        if (v == null) {
            return null;
        }
        return Short.parseShort(v);
    }

    public String getString(String key) {
        Object value = mCaches.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * An existing key is overwritten.
     */
    public <T> void put(String key, T value) {
        mCaches.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String key : mCaches.keySet()) {
            builder.append(key).append("=").append(mCaches.get(key)).append("\n");
        }
        return builder.toString();
    }
}
