/*
 * Turns a parameter map into a JSON string, encrypts it with an RSA public key read from the
 * assets, and returns the ciphertext as Base64. getEncryptionMap drives the flow: it copies the
 * map, builds the JSON, logs it, and hands it to encryptByPublic. encryptByPublic loads the key
 * file named by SDKConfig.PUBLIC_KEY through getPublicKey and encrypts in blocks.
 */
package com.plugin.sdk.utils;

import com.fenmevel.core.SDKConfig;
import com.fenmevel.core.network.YJBase64;
import com.fenmevel.core.service.utils.RSA;
import com.fenmevel.core.utils.CommonUtils;
import com.fenmevel.core.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RSAUtil {

    public static String getEncryptionMap(HashMap<String, Object> params) {

        HashMap<String, Object> map = new HashMap<>();
        try {
            map.putAll(params);
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                json.put(entry.getKey(), map.get(entry.getKey()));
            }
            // The plaintext JSON reaches the log only while LogUtil's switch is on.
            LogUtil.d("params json:%s", json.toString());
            return encryptByPublic(json.toString());
        } catch (JSONException e) {
            // A JSON error is rethrown unchecked. Encryption errors are caught in encryptByPublic
            // and come back as an empty string.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the whole asset into memory 1024 bytes at a time and decodes it with the platform
     * default charset. A null stream gives an empty string, and a read error becomes a
     * RuntimeException.
     */
    protected static String getPublicKey(String fileName) {
        String result = "";

        try {
            InputStream in = CommonUtils.getAssetsInputStream(Utils.getContext(), fileName);
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
                result = out.toString();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    private static String encryptByPublic(String content) {
        String result = "";
        try {
            String publicKey = getPublicKey(SDKConfig.PUBLIC_KEY);
            // content.getBytes also uses the platform default charset.
            byte[] data = RSA.encryptWithPublicKeyBlock(content.getBytes(), publicKey);
            result = new String(YJBase64.encode(data));
        } catch (Exception e) {
            // An empty result is the only sign of failure the caller gets.
            result = "";
            e.printStackTrace();
        }
        return result;
    }
}
