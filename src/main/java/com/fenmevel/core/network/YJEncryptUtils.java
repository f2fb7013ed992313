/*
 * Hashes the UTF-8 bytes of a string with MessageDigest and returns the digest as lowercase hex.
 * Both public entry points pass their algorithm name to one shared helper and differ only in that
 * name.
 */
package com.fenmevel.core.network;

import java.security.MessageDigest;

public class YJEncryptUtils {

    public static String md5(String data) {
        return encrypt(data, "md5");
    }

    public static String sha(String data) {
        return encrypt(data, "sha");
    }


    private static String encrypt(String data, String algorithm) {
        // Null or whitespace-only input gives null, and the digest is never computed.
        if (data == null || data.trim().length() == 0) {
            return null;
        }
        if (algorithm == null || algorithm.trim().length() == 0) {
            algorithm = "MD5";
        }
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.reset();
            digest.update(data.getBytes("UTF-8"));
            // MD5 gives 16 bytes, so the result is 32 hex characters. Any failure is printed and
            // leaves result null.
            result = hex(digest.digest());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // OR with 0x100 keeps the leading zero; chars 1..3 are the two hex digits
            sb.append(Integer.toHexString(bytes[i] & 0xFF | 0x100), 1, 3);
        }
        return sb.toString();
    }


}
