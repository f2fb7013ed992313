/*
 * Forwards encoding unchanged to YJBase64.encode in the network package.
 */
package com.fenmevel.core.service.utils;

import com.fenmevel.core.network.YJBase64;

/**
 * Base64编码（标准字母表，不换行）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return YJBase64.encode(data);
    }
}
