/*
 * Holds the SDK's shared constants: application names, the default package name, the success code
 * for HTTP results, message codes, privacy-dialog keys, SDK version values and the tag names used
 * to read configuration entries.
 */
package com.fast.mixsdk.constants;

/**
 * 常量类
 */
public class Constants {

    /**
     * The name for the game application; the plugin constant below is named as a prefix, so it
     * presumably starts longer names rather than matching on its own.
     */
    public static final String APP_GAME_NAME = "Fast_Game_Application";
    public static final String PLUGIN_APP_NAME_PREFIX = "Fast_Plugin_Application";

    public static final String DEFAULT_PKG_NAME = "com.fast.mixsdk";

    /**
     * An HTTP result equal to this value counts as success.
     */
    public static final int HTTP_RESULT_OK = 1;

    // MSG 相关
    public static final int MSG_AUTH_RESULT = 0x22b;
    /**
     * These message codes run on from MSG_AUTH_RESULT (0x22b), so auth, switch and get-order
     * results each have their own 'what' value (0x22b, 0x22c, 0x22d).
     */
    public static final int MSG_SWITCH_RESULT = 0x22c;
    public static final int MSG_GETORDER_RESULT = 0x22d;

    // 隐私保护
    public static final String IS_AGREE_PRIVACY = "IS_AGREE_PRIVACY_AGR";
    /**
     * These are key names. The privacy text itself is not stored here.
     */
    public static final String PRIVACY_TITTLE = "PRIVACY_TITTLE";
    public static final String PRIVACY_INFO = "privacyInfo";
    public static final String PRIVACY_AGREE_BTN_TEXT = "PRIVACY_AGREE_BTN_TEXT";
    public static final String PRIVACY_DENIED_BTN_TEXT = "PRIVACY_DENIED_BTN_TEXT";

    /**
     * sdk 版本号
     */
    public static final String SDK_VERSION_NAME = "2.0.5";
    /**
     * Unlike SDK_VERSION_NAME, this is not final, so any code can reassign it at run time.
     */
    public static int SDK_VERSION_CODE = 1;

    /**
     * These are tag names for app and channel configuration values. Only the names live here; the
     * values come from wherever the tags are looked up.
     */
    public static final String NAME_APPID_TAG = "FAST_APPID";
    public static final String NAME_APPKEY_TAG = "FAST_APPKEY";
    public static final String NAME_APPSECRETEKEY_TAG = "FAST_APP_SECRETE_KEY";
    public static final String NAME_CHANNELID_TAG = "FAST_CHANNELID";
    public static final String NAME_SUBCHANNELID_TAG = "FAST_SUB_CHANNELID";

    public static final String NAME_CHANNEL_VERSION_TAG = "FAST_CHANNEL_VERSION";
    public static final String NAME_CHANNEL_VERSIONCODE_TAG = "FAST_CHANNEL_VERSIONCODE";
    public static final String NAME_CHANNEL_NAME_TAG = "FAST_CHANNEL_NAME";
    public static final String NAME_SUBCHANNEL_NAME_TAG = "FAST_SUBCHANNEL_NAME";

    public static final String NAME_CHANNEL_TAG = "FAST_CHANNEL_TAG";
    public static final String NAME_LOG_ENABLE = "LOG_ENABLE";
    public static final String NAME_GAMENAME_TAG = "gameName";
    public static final String NAME_ORIENTATION_TAG = "isLandscape";

}
