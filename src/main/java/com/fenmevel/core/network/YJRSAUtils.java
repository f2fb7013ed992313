/*
 * Creates 2048-bit RSA key pairs and signs or verifies text with MD5withRSA, passing keys and
 * signatures as Base64 strings through YJBase64. generateKeys returns the raw key objects in a
 * map, and getPrivateKey and getPublicKey turn those entries into the Base64 strings that sign and
 * verify take. sign reads the private key as PKCS#8 and verify reads the public key as X.509,
 * which are the encodings getEncoded gives for these keys. Both sign and verify encode the text
 * with the charset they are given, so the two sides must use the same one. No state is kept
 * between calls.
 */
package com.fenmevel.core.network;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:
 * RSA的sign和verify，实现数字签名和验签，密钥与签名以Base64字符串传递
 */
public class YJRSAUtils {

    /**
     * 加密算法
     */
    public static final String KEY_ALGORITHM = "RSA";

    /**
     * 数字签名
     */
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

    /**
     * Map keys under which generateKeys stores the pair and the two getters read it back; they are
     * the only link between those methods.
     */
    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    /**
     * <p>
     * 生成密钥对(公钥和私钥)
     * </p>
     *
     * @return Map map中有两个值，一个是公钥，一个是私钥，子如果要使用的话，
     * 得转码为String即Base64.encode(((Key)map.get(Key标识码)).getEncoded()))，
     * 在使用时，得转码为byte[] 即Base64.decode(Stringkey)。
     * @throws Exception
     */
    public static Map<String, Object> generateKeys() throws Exception {
        //密钥对生成器
        KeyPairGenerator keyPairGen = KeyPairGenerator
                .getInstance(KEY_ALGORITHM);
        //初始化密钥对生成器，密钥大小为2048位
        keyPairGen.initialize(2048);
        //生成密钥对
        KeyPair keyPair = keyPairGen.generateKeyPair();
        //公钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        //私钥
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        // Capacity 2 for the two entries. The values are Key objects, not strings, so callers go
        // through the getters to get Base64 text.
        Map<String, Object> keyMap = new HashMap<String, Object>(2);
        keyMap.put(PUBLIC_KEY, publicKey);
        keyMap.put(PRIVATE_KEY, privateKey);
        return keyMap;
    }

    /**
     * <p>
     * 用私钥对信息生成数字签名
     * </p>
     *
     * @param data       待签名数据
     * @param privateKey 私钥(BASE64编码)
     * @param charset    字符编码方式
     * @return 签名(BASE64编码)，失败时为null
     */
    public static String sign(String data, String privateKey, String charset) {
        try {
            // The Base64 text must decode to a PKCS#8 private key, the form getPrivateKey
            // produces; any other bytes make generatePrivate throw.
            byte[] keyBytes = YJBase64.decode(privateKey);
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(priKey);
            // The bytes signed depend on charset, so verify must be given the same charset or text
            // with non-ASCII characters will not verify.
            signature.update(data.getBytes(charset));

            return YJBase64.encode(signature.sign());
        } catch (Exception e) {
            // Every failure is printed and turned into a null return instead of being thrown,
            // including a bad key, an unknown charset or null data.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * <p>
     * 校验数字签名
     * </p>
     *
     * @param data      被签名的数据
     * @param sign      数字签名
     * @param publicKey 公钥(BASE64编码)
     * @param charSet   字符编码方式
     * @return 校验是否通过，出错时为false
     */
    public static boolean verify(String data, String sign,
                                 String publicKey, String charSet) {
        // Starts false, so any exception caught below gives the same answer as a signature that
        // does not match.
        boolean flag = false;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            // Expects the X.509 form that getPublicKey produces.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(YJBase64.decode(publicKey));
            PublicKey pk = keyFactory.generatePublic(keySpec);
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(pk);
            signature.update(data.getBytes(charSet));
            flag = signature.verify(YJBase64.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * <p>
     * 获取私钥
     * </p>
     * @param keyMap 密钥对
     * @throws Exception
     */
    public static String getPrivateKey(Map<String, Object> keyMap) throws Exception {
        // Returns the PKCS#8 encoding as Base64, ready for sign; a map without this entry gives a
        // null key and a NullPointerException.
        Key key = (Key) keyMap.get(PRIVATE_KEY);
        return YJBase64.encode(key.getEncoded());
    }

    /**
     * <p>
     * 获取公钥
     * </p>
     *
     * @param keyMap 密钥对
     * @throws Exception
     */
    public static String getPublicKey(Map<String, Object> keyMap) throws Exception {
        // Returns the X.509 encoding as Base64, ready for verify.
        Key key = (Key) keyMap.get(PUBLIC_KEY);
        return YJBase64.encode(key.getEncoded());
    }

}
