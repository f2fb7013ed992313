/*
 * String keys for the request and response fields of the login server module, each constant
 * holding the literal field name. Several ideas appear under more than one spelling, such as user
 * id as "userid" and "uid". These are distinct strings: a value stored under "serverid" is not
 * found under "serverID" or "server_id". Each call must therefore use the constant whose exact
 * text matches the field it needs.
 */
package com.fenmevel.core.network;

/**
 * 登录服务器模块常量
 *
 */
public interface ServiceConstants {

    /** user name */
    public static final String KEY_USERNAME = "username";
    /** 注册号 */
    public static final String KEY_RUSER_NAME = "user_name";

    /** 用户id */
    public static final String KEY_USERID = "userid";
    /** 游戏id */
    public static final String KEY_GAMEID = "gameid";
    /** agent id **/
    public static final String KEY_AGENTID = "agentid";
    /** site id **/
    public static final String KEY_SITEID = "siteid";
    /** channel id **/
    public static final String KEY_CHANNELID = "channelid";
    /** channel key **/
    public static final String KEY_CHANNEL_KEY = "channelkey";
    /** cplace id **/
    public static final String KEY_CPLACE_ID = "cplaceid";
    /** corpsid **/
    public static final String KEY_CORPSID = "corpsid";

    /** server id **/
    public static final String KEY_SERVERID = "serverid";
    /** device id **/
    public static final String KEY_DEVICE_ID = "device_id";
    /** user id **/
    public static final String KEY_UID = "uid";
    /** serverid **/
    public static final String KEY_SERID = "serverID";
    /** rid **/
    public static final String KEY_RID = "roleID";
    /** user name **/
    public static final String KEY_UNAME = "uname";
    /** session id **/
    public static final String KEY_SESSION_ID = "session_id";

    /** new session id **/
    public static final String KEY_PHPSESSID = "phpsessid";

    /** 版本号 **/
    public static final String KEY_VERSION = "version";
    /** 类型 **/
    public static final String KEY_TYPE = "type";
    /** 系统类型 **/
    public static final String KEY_OS = "os";

    /** 媒体id **/
    public static final String KEY_ADID = "adid";
    /** 真实姓名 */
    public static final String KEY_TRUE_NAME = "truename";
    /** 身份证号 */
    public static final String KEY_ID_CARD = "idcard";

    /** 新注册时，游戏登录成功，loginFlag为true value:true|false */
    public static final String KEY_LOGIN_FLAG = "login_flag";

    /** 角色名称 **/
    public static final String KEY_ROLE_NAME = "roleName";
    /** 区服名称 **/
    public static final String KEY_SERVER_NAME = "serverName";

    /**
     * Device and game fields without docs; values are camelCase, so KEY_GAMEVERSION is
     * "gameVersion" while KEY_GAME_VERSION below is "game_version".
     */
    public static final String KEY_APPID = "appid";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_GAMEVERSION = "gameVersion";
    public static final String KEY_ANDROID_VERSION = "androidVersion";
    public static final String KEY_SDK_VERSION = "sdkVersionCode";
    public static final String KEY_NETWORK_TYPE = "networkType";
    public static final String KEY_CPU_HZ = "cpuHz";
    public static final String KEY_CPU_CORES = "cpuCores";
    public static final String KEY_TOTAL_MEMORY = "totalMemory";
    public static final String KEY_ACTION = "action";
    public static final String KEY_DATA_TYPE = "dataType";
    public static final String KEY_MONEY_NUM = "moneyNum";
    public static final String KEY_GAME_VERSION = "game_version";
    public static final String KEY_MTYPE = "mtype";
    /**
     * "roleId" here, "roleID" in KEY_RID and "role_id" in KEY_UROLE_ID are three separate keys.
     */
    public static final String KEY_ROLE_ID = "roleId";
    public static final String KEY_ROLE_LEVEL = "roleLevel";
    /**
     * One of four user-name keys: "username", "user_name", "uname" and "userName".
     */
    public static final String KEY_USER_NAME = "userName";
    /**
     * "server_id" differs from KEY_SERVERID "serverid" and KEY_SERID "serverID", though all name a
     * server id.
     */
    public static final String KEY_SERVER_ID = "server_id";
    public static final String KEY_PLACE_ID = "placeid";
    public static final String KEY_TIME = "time";
    public static final String KEY_EXTENSION = "extension";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_EXT = "ext";
    /**
     * KEY_PAYMENT_TYPE and KEY_PAYMENT_METHOD carry the same comment but hold different strings,
     * so they name two fields.
     */
    public static final String KEY_PAYMENT_TYPE = "payment_type";//支付方式
	public static final String KEY_PAYMENT_METHOD = "payment_method";// 支付方式
    /**
     * From here to KEY_AGENT_ID the same ids return in other spellings: appID vs appid, channelID
     * vs channelid, site_id vs siteid, corps_id vs corpsid, game_id vs gameid, agent_id vs
     * agentid.
     */
    public static final String KEY_APP_ID = "appID";
    public static final String KEY_CHANNEL_ID = "channelID";
    public static final String KEY_SITE_ID = "site_id";
    public static final String KEY_CORPS_ID = "corps_id";
    public static final String KEY_GAME_ID = "game_id";
    public static final String KEY_AGENT_ID = "agent_id";

    /** 登陆IP地址 **/
    public static final String KEY_IP_ADDRESS = "ipAdress";
    public static final String KEY_REG_TIME = "reg_time";
    /** 注册类型 phone email account fast **/
    public static final String KEY_REGISTER_TYPE = "reg_type";
    /**
     * "id_card" differs from KEY_ID_CARD, which holds "idcard".
     */
    public static final String KEY_IDCARD = "id_card";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_YEAR_OF_BIRTH = "year_of_birth";
    public static final String KEY_IS_REALNAME = "is_realname";

    /** 角色名称 */
    public static final String KEY_ROLENAME = "role_name";
    /** 角色等级 返回 */
    public static final String KEY_UROLE_LEVEL = "role_level";
    public static final String KEY_UROLE_ID = "role_id";

    public static final String KEY_MONEY = "money";
    public static final String KEY_ORDERID = "orderid";
    /**
     * The value is camelCase "accessToken", unlike the snake_case keys around it.
     */
    public static final String KEY_IDP_ACCESS_TOKEN = "accessToken";

    public static final String KEY_DO = "do";
    public static final String KEY_FROM = "from";
    public static final String KEY_CODE = "code";
    public static final String KEY_HD = "hd";
    public static final String KEY_TARGET = "target";
    public static final String KEY_NOTICE_ID = "notice_id";
    public static final String KEY_NEW_SEND_CODE = "new_send_code";

    //修改密码
    public static final String KEY_PWD = "pwd";
    /**
     * Paired with KEY_PWD under the password-change group.
     */
    public static final String KEY_NEW_PWD = "newpwd";

    /**
     * 支付金额
     */
    public static final String KEY_PAY_MONEY = "paymoney";
}
