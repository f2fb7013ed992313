/*
 * Forwards hashing of the given string unchanged to YJEncryptUtils.md5 in the network package.
 */
package com.fenmevel.core.service.utils;

import com.fenmevel.core.network.YJEncryptUtils;

/**
 * MD5签名，返回32位小写十六进制
 */
public class MD5 {

    public static String getMD5String(String str) {
        return YJEncryptUtils.md5(str);
    }
}
