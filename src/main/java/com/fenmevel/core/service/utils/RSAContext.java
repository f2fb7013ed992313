/*
 * Lazily created shared holder for a UDID and the RSA keys parsed by RSA.loadPrivateKey and
 * RSA.loadPublicKey.
 */
package com.fenmevel.core.service.utils;

import java.security.Key;

/**
 * 保存 RSA 密钥和 UDID 的单例
 */
public class RSAContext {

    private static RSAContext instance;

    public String UDID;
    public Key privateKey;
    public Key mPublicKey;

    private RSAContext() {
    }

    public static synchronized RSAContext shareContext() {
        if (instance == null) {
            instance = new RSAContext();
        }
        return instance;
    }

    /**
     * If parsing throws, the exception reaches the caller and the previous key stays, since the
     * assignment happens only after a successful load.
     */
    public void createPrivateKey(String privateKeyString) throws Exception {
        privateKey = RSA.loadPrivateKey(privateKeyString);
    }

    public void createPublicKey(String publicKeyString) throws Exception {
        mPublicKey = RSA.loadPublicKey(publicKeyString);
    }
}
