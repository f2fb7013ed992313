/*
 * Shared constants: configuration file names, metadata key strings, splash resource names, login
 * mode codes, account and password length bounds, balance and pay type codes, and game view type
 * codes. Being interface fields, all of them are implicitly public, static and final.
 */
package com.fenmevel.core.constant;

/**
 * @ClassName YLConstants.java
 * @Description 常量池
 */
public interface YLConstants {

    String INI_FILE_NAME_SDK_CONFIG = "grConfig.ini" ;

    String INI_FILE_NAME_GAME_CONFIG = "yjGameConfig.ini" ;
    String INI_FILE_NAME_GAME_CID = "yjGameCid.ini";
    String INI_FILE_NAME_GAME_CORPS = "yjGameCorps.ini" ;

    int CHANNEL_ID_RELEASE = 1 ;

    String YES = "yes" ;
    String NO = "no" ;
    String ACTIVATE_XML = "activate_xml";

    String RES_LAYOUT_NAME_SPLASH = "yj_splash";
    String RES_IMAGE_ID_NAME_SPLASH = "yj_splash_img";
    String RES_VIEW_ID_NAME_SPLASH = "yj_splash_layout";

    /**
     * Metadata key strings. Lookups match these by exact spelling, so renaming a value breaks any
     * entry written with the old key.
     */
    String METADATA_NAME_AUTO_INIT = "YJSDK_AUTO_INIT";
    String METADATA_NAME_HIDE_LOGIN_CLOSE = "YJSDK_LOGIN_CLOSE_HIDE";
    String METADATA_NAME_AUTO_RELOGIN = "YJSDK_AUTO_RELOGIN";
    String METADATA_NAME_PRE_INIT_AD = "YJSDK_PRE_INIT_AD";
    String METADATA_NAME_SDK_KEY = "YJSDK_SDK_KEY";
    String METADATA_NAME_IS_TRANSFER_NEW = "YJSDK_IS_TRANSFER_NEW";
    String METADATA_NAME_GAME_ID = "YJSDK_GAME_ID";
    String METADATA_NAME_CHANNELID = "YJSDK_CHANNELID";
    String METADATA_NAME_LOGOUT_RELOGIN = "YJSDK_LOGOUT_RELOGIN";
    String METADATA_NAME_APP_KEY = "YJSDK_APP_KEY";
    String METADATA_NAME_APP_PROXY_NAME = "YJSDK_APPLICATION_PROXY_NAME";
    String METADATA_NAME_LOGO_SHOW = "YJSDK_LOGO_SHOW";
    String METADATA_NAME_SDK_VERSION_CODE = "YJSDK_VERSION_CODE";
    String METADATA_NAME_GAME_VERSION="YJSDK_GAME_VERSION";
    String METADATA_NAME_GAME_TYPE="YJSDK_GAME_TYPE";
    String METADATA_NAME_IS_TRANSFER = "YJSDK_IS_TRANSFER";
    String METADATA_NAME_CHANNEL_KEY = "YJSDK_CHANNEL_KEY";

    String SPLASH_REPLACE_ACTIVITY_TAG = "{YJSDK_Game_Activity}";

    String GAME_FLAG = "yj_flag";

    // 表明登陆方式为第三方
    int LOGIN_TYPE_THIRD = 0;
    // 表明登陆方式为常规
    int LOGIN_TYPE_DEFAULT = 1;
    /**
     * The third login mode code, after third-party (0) and regular (1).
     */
    int LOGIN_TYPE_H5 = 2;

    // 最短账号长度
    int MIN_ACCOUNT_LENGTH = 6;
    // 最长账号长度
    int MAX_ACCOUNT_LENGTH = 20;
    // 默认的渠道ID,本包
    int CHANNEL_ID_DEFAULT = 67;
    /**
     * Password bounds of 6 and 18 sit beside the account bounds of 6 and 20, so the two have
     * different upper limits.
     */
    int MIN_PASSWORD_LENGTH = 6;
    int MAX_PASSWORD_LENGTH = 18;

    /**
     * The literal text "NULL", which is a string and not a null reference.
     */
    String NULL = "NULL";
    /**
     * These two codes sit in the 100 range, apart from the pay type codes 10 and 11 below, so the
     * two groups cannot collide.
     */
    int REDPACKET_BALANCE = 101;
    int GAME_CENTER_COIN = 102;

    // pay type
    int WECHAT_PAY = 10;
    int ALIPAY = 11;

    
    /**
     * Presentation codes: 0 for an activity and 1 for a dialog.
     */
    int GAME_VIEW_TYPE_ACTIVITY = 0;
    int GAME_VIEW_TYPE_DIALOG = 1;
}
