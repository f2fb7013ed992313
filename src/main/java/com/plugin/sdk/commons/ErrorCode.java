/*
 * Integer codes grouped by thousands: 0 and 1 for setup, 1xxx for registration, 2xxx for login,
 * 3xxx for account changes, 4xxx for orders and payment, and 5xxx for logging and events. Each
 * field is a compile-time constant, so Java copies the value into every calling class at build
 * time, and a changed value takes effect only where callers are recompiled.
 */
package com.plugin.sdk.commons;

public class ErrorCode {

    public static final int CONFIGURATION = 0;
    public static final int PRIVACY_URL = 1;

    public static final int ORDINARY_REGISTRATION = 1001;
    public static final int RANDOM_REGISTRATION = 1002;

    public static final int ORDINARY_LOGIN = 2001;
    public static final int PHONE_LOGIN = 2002;
    public static final int GET_SMS_CODE = 2003;
    public static final int THIRD_PARTY_LOGIN = 2004;
    public static final int AUTOMATIC_LOGIN = 2005;
    public static final int CHANNEL_LOGIN = 2006;
    public static final int MOBILE_AUTH_LOGIN = 2007;
    /**
     * Holds the same value as MOBILE_AUTH_LOGIN, so any check against 2007 matches both names, and
     * a switch can carry only one of them as a case label.
     */
    public static final int PHONE_NUMBER_OPERATOR_LOGIN = 2007;

    public static final int CHANGE_PASSWORD_CODE = 3001;
    public static final int FORGET_PASSWORD_CODE = 3002;
    public static final int REAL_NAME_CODE = 3003;
    public static final int BIND_PHONE_CODE = 3004;
    public static final int PAY_REAL_NAME = 3005;
    public static final int CHANGE_PHONE = 3006;
    public static final int ACCOUNT_CANCELLATION = 3007;

    public static final int CHECKING_ORDER = 4001;
    public static final int CREATE_ORDER = 4002;
    public static final int CHANNEL_CREATE_ORDER = 4003;
    public static final int CHANNEL_ORDER_NOTIFY = 4004;
    public static final int AD_PAY_ORDER = 4005;
    public static final int AD_PAY_ORDER_UPDATE = 4006;
    public static final int AD_PAY_SDK_NOTIFY = 4007;
    public static final int CHANNEL_PAY_CONFIG = 4008;

    public static final int LOG = 5001;
    public static final int HEARTBEAT_EVENT = 5002;
    public static final int CHECK_POPUP = 5003;
    public static final int DEVICE_LOG = 5004;

}
