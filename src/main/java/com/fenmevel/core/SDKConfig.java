/*
 * Holds static SDK settings shared across the SDK: version strings, an OS value, identifier key
 * names, a log tag and a public key.
 */
package com.fenmevel.core;

import com.fenmevel.core.utils.DomainUtils;

public class SDKConfig {
    public static String APPV = "1.2";
    public static String sdk_version = "2.10";
    public static int os = 0;
    /**
     * Fetched once from DomainUtils when this class first initializes, so later key changes there
     * are not seen unless this field is reassigned.
     */
    public static String PUBLIC_KEY = DomainUtils.getInstance().getPublicKey();//公钥
    public static String YL_PKG_ID = "YL_PKG_ID";
    public static String YL_GAME_ID = "YL_GAME_ID";
    public static String YL_ADID = "YL_ADID";
    public static final String TAG = "YLSDK";
}
