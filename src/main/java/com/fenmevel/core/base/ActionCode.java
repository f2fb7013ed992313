/*
 * Defines the integer action codes taken by IActionContainer.sendAction and
 * IPresenter.dispatchEvent, plus a nested set of string key constants. Codes are grouped by
 * hundreds: UI actions from 100, server requests from 200, payment from 300, then single values at
 * 401, 402, 501 and 601. Interface fields are implicitly public static final compile-time
 * constants, so callers inline them. Changing a value therefore requires rebuilding every module
 * that uses it.
 */
package com.fenmevel.core.base;

public interface ActionCode {

    //action(100-200)
    int ACTION_SHOW_REALNAME_VERIFY = 100;
    int ACTION_SHOW_BIND_PHONE = 101;
    int ACTION_SHOW_MODIFY_PASSWORD = 102;
    int ACTION_LOGOUT = 103;
    int ACTION_GET_ACCOUNT = 104;
    int ACTION_SHOW_REGISTER_AGREEMENT = 105;
    int ACTION_SHOW_SET_PASSWORD = 106;
    int ACTION_SHOW_REGISTER_DIALOG = 107;
    int ACTION_SHOW_FORGET_DIALOG = 108;
    int ACTION_LOGIN = 109;
    int ACTION_SWITCH_ACCOUNT = 110;
    int ACTION_REQUEST_PERMISSION = 111;
    int ACTION_SHOW_ACCOUNT_DIALOG = 112;
    int ACTION_SHOW_FIND_PASSWORD_DIALOG = 113;
    int ACTION_SHOW_BOUND_ACCOUNT_LIST_DIALOG = 114;
    int ACTION_GUEST_LOGIN = 115;

    /**
     * Values 116-120 still fall in the 100 block, which ends where the request codes begin at 200.
     */
    int ACTION_SHOW_HOME_DIALOG = 116;
    int ACTION_SHOW_MAIL_DIALOG = 117;
    int ACTION_SHOW_GIFT_DIALOG = 118;
    int ACTION_SHOW_CUSTOMER_DIALOG = 119;
    int ACTION_GOTO_ONLINE_CUSTOMER_SERVICE = 120;


    //request init (200-300)
    int ACTION_REQUEST_REALNAME_VERIFY = 200;
    /**
     * Several codes carry the same note (201, 208 and 211 all fetch a verification code) but
     * remain distinct values, since an int receiver can tell them apart only by number.
     */
    int ACTION_GET_PHONE_VERIFICATION_CODE = 201;//获取验证码
    int ACTION_REQUEST_BIND_PHONE = 202;//绑定手机号
    int ACTION_REQUEST_MODIFY_PASSWORD = 203;//修改密码
    int ACTION_REQUEST_MESSAGE_INFO = 204;//获取消息列表
    int ACTION_REQUEST_UPDATE_MESSAGE_STATE = 205;//更新消息读取状态
    int ACTION_REQUEST_GIFT_INFO = 206;
    int ACTION_REQUEST_GIFT_CODE = 207;
    int ACTION_GET_FIND_PWD_VERIFICATION_CODE = 208;//获取验证码
    int ACTION_VERIFY_FIND_PWD_VERIFICATION_CODE = 209;//校验验证码
    int ACTION_FIND_PASSWORD = 210;//找回密码
    int ACTION_GET_REGISTER_VERIFICATION_CODE = 211;//获取注册验证码
    int ACTION_REQUEST_REGISTER_BY_PHONE = 212;//手机注册
    int ACTION_REQUEST_REGISTER_BY_ACCOUNT = 213;//账号注册


    /**
     * Codes 214-223 extend the request block; its upper bound is 300, where the payment codes
     * start.
     */
    int ACTION_GET_BBS = 214;//获取论坛信息
    int ACTION_REQUEST_CUSTOMER = 215;//获取客服电话
    int ACTION_GET_PHONE_CODE = 216;//获取手机验证码信息
    int ACTION_GET_BOUND_ACCOUNT_LIST = 217;//获取已绑定的账号信息

    int ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER = 218;//手机注册
    int ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER_CODE = 219;//获取手机验证码

    int ACTION_RESET_PASSWORD_BY_OLDPASSWORD = 220;//根据旧密码更改密码

    int ACTION_VERIFY_BIND_PHONE_VERIFICATION_CODE = 221; // 校验绑定验证码
    int ACTION_VERIFY_UN_BIND_PHONE_VERIFICATION_CODE = 222; // 校验解除绑定验证码

    int ACTION_REQUEST_UN_BIND_PHONE = 223; //解除绑定请求


    //action(400+)
    int ACTION_PLATFORM_PAYMENT = 401;//业务支付
    /**
     * 402 is separate from the 100-block ACTION_SHOW_BIND_PHONE (101), so a handler matching one
     * value does not match the other.
     */
    int ACTION_SHOW_BIND_PHONE_DIALOG = 402;//显示绑定手机号弹窗

    //支付
    int ACTION_REQUEST_PAY_STATE = 303;//支付状态获取
    /**
     * The payment codes occupy 300-304 even though they are declared after 401, and 303 comes
     * before 300. Declaration order means nothing here; only uniqueness of the values across all
     * blocks matters.
     */
    int ACTION_UPLOAD_WXPAY_INFO = 300;
    int ACTION_UPLOAD_ALIPAY_INFO = 301;
    int ACTION_UPLOAD_UPMPPAY_INFO = 302;
    int ACTION_SHOW_WXGZH_DIALOG = 304;//显示微信公众号弹窗

    //身份证验证
    int ACTION_SHOW_IDENTPHONE = 501;

    int ACTION_UPDATE_CACHE = 601;

    /**
     * The key constants are literal strings. Text such as "ActionBroadcastReceiver" inside a key
     * is fixed, so renaming any class leaves the key unchanged.
     */
    interface Argument {

        String ARGUMENT_KEY_ACTION_CODE = "ActionCode.Argument.ActionBroadcastReceiver.actionCode";
        String ARGUMENT_KEY_SEND_ACTION_NAME = "ActionCode.Argument.ActionBroadcastReceiver.sendAction";
        String ARGUMENT_KEY_BROADCAST_ACTION_SENDER = "ActionCode.Argument.BroadcastReceiver.sender";

        String ARGUMENT_KEY_FROM_BROADCAST_ACTION = "ActionCode.Argument.fromBroadcastAction";

        String ARGUMENT_KEY_SERVER_ID = "ActionCode.Argument.serverId";
        String ARGUMENT_KEY_DATA = "ActionCode.Argument.data";

        String ARGUMENT_KEY_RESULT = "ActionCode.Argument.result";

        String ARGUMENT_KEY_REAL_NAME = "ActionCode.Argument.realName";
        String ARGUMENT_KEY_CODE = "ActionCode.Argument.code";
        String ARGUMENT_KEY_ID_CARD = "ActionCode.Argument.idCard";
        String ARGUMENT_KEY_PHONE = "ActionCode.Argument.phone";
        String ARGUMENT_KEY_OLD_PASS = "ActionCode.Argument.oldPassword";
        String ARGUMENT_KEY_NEW_PASS = "ActionCode.Argument.newPassword";
        String ARGUMENT_KEY_MSG_ID = "ActionCode.Argument.msgId";
        String ARGUMENT_KEY_GIFT_CODE = "ActionCode.Argument.giftCode";
        String ARGUMENT_KEY_PASSWORD = "ActionCode.Argument.password";
        String ARGUMENT_KEY_REG_PATTERN = "ActionCode.Argument.regPattern";
        String ARGUMENT_KEY_ROLE_ID = "ActionCode.Argument.roleId";
        String ARGUMENT_KEY_ACCOUNT = "ActionCode.Argument.account";
        String ARGUMENT_KEY_PERMISSION_KEY = "ActionCode.Argument.permissionKey";

        String ARGUMENT_KEY_PERMISSION_NAME = "ActionCode.Argument.permissionName";
        String ARGUMENT_KEY_CACHE_NAME = "ActionCode.Argument.cacheName";
        String ARGUMENT_KEY_CACHE_VALUE = "ActionCode.Argument.cacheValue";

        String ARGUMENT_KEY_CANCELABLE = "ActionCode.Argument.cancelable";

        String ARGUMENT_KEY_BUTTON = "ActionCode.Argument.button";

        String ARGUMENT_KEY_PAY_COUNT = "ActionCode.Argument.payCount";
        String ARGUMENT_KEY_PAY_TYPE = "ActionCode.Argument.payType";
        /**
         * The key text ends in "order" and "ext" rather than following the constant names, so any
         * code reading these by literal string must use that text.
         */
        String ARGUMENT_KEY_PAY_ORDER_ID = "ActionCode.Argument.order";
        String ARGUMENT_KEY_PAY_EXT = "ActionCode.Argument.ext";

        /**
         * Unlike every other key here, this value has no "ActionCode.Argument." prefix.
         */
        String AGREEMENT_SUFFIX = "Agreement.suffix";
    }

}
