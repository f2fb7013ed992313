/*
 * Parses RSA keys from Base64 text and encrypts input of any length with a public key, splitting
 * it into blocks that fit PKCS#1 v1.5 padding. Key text is first stripped of PEM markers and
 * whitespace, then decoded into an X.509 public or PKCS#8 private key spec.
 */
package com.fenmevel.core.service.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥分段加密（RSA/ECB/PKCS1Padding）
 */
public class RSA {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 公钥分段加密：每段最多 密钥字节数-11 个字节，密文依次拼接
     *
     * @param data      明文
     * @param publicKey Base64 公钥文本（可带 PEM 头尾和换行）
     */
    public static byte[] encryptWithPublicKeyBlock(byte[] data, String publicKey) throws Exception {
        PublicKey key = loadPublicKey(publicKey);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // Rounds the modulus bits up to whole bytes. A 2048-bit key gives (2048+7)/8 = 256 bytes,
        // so block below is 245.
        int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        int block = keyBytes - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With a 256-byte key, 500 input bytes become chunks of 245, 245 and 10, giving three
        // 256-byte ciphertext blocks, 768 bytes in all. Empty input skips the loop and returns an
        // empty array. doFinal resets the cipher, so one instance serves every chunk.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    static PublicKey loadPublicKey(String keyText) throws Exception {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(decodeKey(keyText));
        return KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    static PrivateKey loadPrivateKey(String keyText) throws Exception {
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(decodeKey(keyText));
        return KeyFactory.getInstance("RSA").generatePrivate(spec);
    }

    // 去掉 PEM 头尾与空白后 Base64 解码
    private static byte[] decodeKey(String keyText) {
        String text = keyText.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
