/*
 * Wraps android.util.Base64: encode uses NO_WRAP, so the output is one line, and decode throws
 * IllegalArgumentException on malformed input.
 */
package com.fenmevel.core.network;

import android.util.Base64;

/**
 * 标准Base64编解码，编码结果不换行
 */
public class YJBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
