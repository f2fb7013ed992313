/*
 * Keeps SDK settings and per-user flags in Android SharedPreferences. Most values go into the
 * default file named by SP_FILE_NAME, while the saved account list has its own file, ACT_SP. The
 * generic save and get methods pick the typed SharedPreferences call from the runtime type of the
 * value or default. The named helpers build keys from a constant, an optional tag and a uid or
 * account name, then call into save and get. Some of them also write while reading:
 * getShowBindingPhoneFlag, isOverTime and getDevid do this. Pending pay orders are kept as one
 * JSON array string that is rewritten on each change.
 */
package com.fenmevel.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.fenmevel.core.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YLSharePreferences {
    /*SharePreference*/
    public static boolean isInitFinish = false;//是否初始化
    /**
     * These key names are public so they can be passed to the generic save, get and getString
     * methods from outside this class, which store them in the default file.
     */
    public static final String DEVICE_ID = "yj_imei";
    public static final String ACCOUNT_NAME = "yj_account_name";
    public static final String ACCOUNT_PWD = "yj_account_pwd";
    public static final String IS_AUTO_LOGIN = "yj_is_auto_login";
    public static final String IS_UPLOAD_SERVER = "yj_is_upload";
    public static final String GAORE_ROLENAME = "game_role";
    public static final String GAORE_JUMP_FCM = "yj_jump_fcm";

    public static final String PAY_PRICE = "yj_pay_price";
    public static final String CUSTOMER_SERVICE_URL = "yj_customer_url";
    public static final String CUSTOMER_SERVICE_QQ = "yj_customer_qq";
    public static final String CUSTOMER_SERVICE_PHONENUM = "yj_customer_phonenum";

    /**
     * Name of a separate preference file that holds only the indexed account list written by
     * storageAll and read by initLocalAccount.
     */
    private static final String ACT_SP = "yj_account_keeper";
    /**
     * The list key and the password key are each suffixed with an index, and the size key records
     * how many indices are valid.
     */
    private static final String SP_ACT_LIST_KEY = "yj_account_list";
    private static final String SP_ACT_LIST_SIZE_KEY = "yj_account_list_size";
    private static final String SP_PWD_LIST_KEY = "yj_password_list";
    private static final String SP_FILE_NAME = "yjsdk.xml";
    private static final String BINDING_PHONE_FLAG = "binding_phone_flag";
    private static final String BINDING_PHONE_FLAG_INDEX = "binding_phone_flag_index";
    private static final String IS_FIRST_REGIST_ACCOUNT_TIME = "is_first_regist_account_time";
    private static final String IS_FIRST_USE_APP = "is_first_useapp";
    private static final String IS_SHOW_FLOWATVIEW_GUIDE = "is_show_flowatview_guide";
    private static final String LAST_APP_VERSION = "current_app_version";
    public static final String ACTIVATION_TIME = "activation_time"; // 最后激活的时间
    private static final String IS_PRIVACY_AGREEMENT = "is_privacy_agreement";
    private static final String LAST_SHOW_MENU_DIALOG_TIME = "mh_last_show_menu_dialog_time";
    private static final String LAST_SHOW_MENU_DIALOG_TIME_V2 = "mh_last_show_menu_dialog_time_v2";
    private static final String ACCOUNT_LOGIN_COUNT = "account_login_count";
    private static final String USERINFO_SHOW_REDPOINT_COUNT = "hx_userinfo_show_redpoint_count";
    /**
     * Joins a base key and a uid, so each user gets a distinct key. For example,
     * NOT_BIND_LAST_TIME with uid 42 gives "yj_not_bind_last_time_42".
     */
    private static final String SEPARATE = "_";
    private static final String NOT_BIND_LAST_TIME = "yj_not_bind_last_time";
    private static final String IS_NEVER_REMINDER_BIND = "yj_is_never_reminder_bind";
    private static final String LAST_GIFT_ID = "last_gift_id";

    public static final String HOTFIX_OPEN = "yj_hotfix_open";

    private static final String BZ_NOTICE_TIP = "bz_notice_tip";		//公告提示

    private static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, SP_FILE_NAME);
    }

    /**
     * Every file is opened with MODE_PRIVATE, so only the calling app can read it.
     */
    private static SharedPreferences getSharedPreferences(Context context, String filename) {
        return context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    //通用方法
    public static <T> void save(Context context, String filename, String key, T value) {
        // A null value is not written. Instead the key is deleted through remove.
        if (value == null) {
            remove(context, key);
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(context, filename);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The branch is picked by the value's runtime class. A value of any other type, such as
        // Double, matches no branch, so nothing is put and commit writes no change.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        // commit writes synchronously and blocks the caller until the write is done, so a get that
        // follows at once sees the new value.
        editor.commit();
    }

    public static <T> void save(Context context, String key, T value) {
        save(context, SP_FILE_NAME, key, value);
    }

    /**
     * These getters return "", 0, 0 or false when the key is missing, so an absent key looks the
     * same as a stored default.
     */
    public static String getString(Context context, String key) {
        return getSharedPreferences(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return getSharedPreferences(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return getSharedPreferences(context).getLong(key, 0);
    }

    /**
     * The return type is a boxed Boolean, but it is never null because the fallback is false.
     */
    public static Boolean getBoolean(Context context, String key) {
        return getSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * Stays false until setPrivacyAgreement(true) has been saved.
     */
    public static boolean isPrivacyAgreement(Context context){
       return get(context, IS_PRIVACY_AGREEMENT, false);
    }
    public static void setPrivacyAgreement(Context context,boolean privacyAgreement){
         save(context,IS_PRIVACY_AGREEMENT,privacyAgreement);
     }
    /**记录权限请求
     * 记录每次请求成功权限的时间，30分钟内只请求一次
     * @param context
     * @param tag
     */
    public static void saveSceneReqTime(Context context, String tag) {
        if (TextUtils.isEmpty(tag)) return;

        // Stored in seconds, not milliseconds, to match the comparison in checkSceneRequestEnable.
        long time = System.currentTimeMillis() / 1000;

        save(context, "permission_" + tag, time);
    }

    /**判断场景是否可请求
     * 当前时间-上次请求成功时间 > 30分钟，可请求，否则不进行请求
     * @param context
     * @param tag
     * @return
     */
    public static boolean checkSceneRequestEnable(Context context, String tag) {
        // An empty tag is never recorded, so it is always allowed.
        if (TextUtils.isEmpty(tag)) return true;

        long lastRequestTime = get(context, "permission_" + tag, 0l);
        long currentTime = System.currentTimeMillis() / 1000;
        // The window is 30*60 = 1800 seconds. Example: a request saved at 1000 gives false at 2800
        // (2800 <= 2800) and true at 2801. A tag never saved reads as 0, so it passes.
        if (currentTime <= lastRequestTime + 30 * 60) {
            return false;
        }

        return true;
    }

    /**
     * Defaults to true until setFirstUseApp(false) is called.
     */
    public static boolean isFirstUseApp(Context context) {
        return get(context, IS_FIRST_USE_APP, true);
    }

    public static void setFirstUseApp(Context context, boolean first) {
        save(context, IS_FIRST_USE_APP, first);
    }

    public static void setLastAppVersion(Context context, String version) {
        save(context, LAST_APP_VERSION, version);
    }

    public static String getLastAppVersion(Context context) {
        return getString(context, LAST_APP_VERSION);
    }

    /**
     * Reads the stored size, then the name and password at each index from 0 to size-1. A missing
     * entry becomes "", and a size of 0 gives an empty list.
     */
    public static List<AccountInfo> initLocalAccount(Context context) {
        SharedPreferences sp = getSharedPreferences(context, ACT_SP);
        int accountSize = sp.getInt(SP_ACT_LIST_SIZE_KEY, 0);
        List<AccountInfo> accountList = new ArrayList();
        for (int i = 0; i < accountSize; i++) {
            AccountInfo info = new AccountInfo();
            String actName = sp.getString(SP_ACT_LIST_KEY + i, "");
            String pwd = sp.getString(SP_PWD_LIST_KEY + i, "");
            info.setName(actName);
            info.setPassword(pwd);
            accountList.add(info);
        }
        return accountList;
    }

    /**
     * Writes the size and then entries 0 to n-1. Entries at higher indices from an earlier, longer
     * list stay in the file, but initLocalAccount never reads past the stored size, so they are
     * ignored.
     */
    public static void storageAll(Context context, List<AccountInfo> accountList) {
        SharedPreferences sp = getSharedPreferences(context, ACT_SP);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(SP_ACT_LIST_SIZE_KEY, accountList.size());
        for (int i = 0; i < accountList.size(); i++) {
            edit.putString(SP_ACT_LIST_KEY + i, accountList.get(i).getName());
            edit.putString(SP_PWD_LIST_KEY + i, accountList.get(i).getPassword());
        }
        // apply writes in the background, unlike the commit calls elsewhere in this class.
        edit.apply();
    }

    /**
     * Returns an account only when both name and password are non-empty. Otherwise it returns
     * null, and the menu and red-point helpers below treat null as no logged-in account.
     */
    public static AccountInfo getAccount(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String account = sharedPreferences.getString(ACCOUNT_NAME, null);
        String password = sharedPreferences.getString(ACCOUNT_PWD, null);
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            AccountInfo info = new AccountInfo();
            info.setName(account);
            info.setPassword(password);
            return info;
        }
        return null;
    }

    /**
     * info must be non-null. Its name and password are written with one commit.
     */
    public static void saveAccount(Context context, AccountInfo info) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(ACCOUNT_NAME, info.getName());
        edit.putString(ACCOUNT_PWD, info.getPassword());
        edit.commit();
    }

    /**
     * Defaults to true until setAutoLogin(false) is saved.
     */
    public static boolean isAutoLogin(Context context) {
        return get(context, IS_AUTO_LOGIN, true);
    }

    public static void setAutoLogin(Context context, boolean auto) {
        save(context, IS_AUTO_LOGIN, auto);
    }

    /**
     * Returns true when no time is stored or when more than `hours` have passed, and in that case
     * it also saves the current time. A second call inside the window therefore returns false.
     * Example: hours=24 gives an interval of 86,400,000 ms.
     */
    public static boolean isOverTime(Context context, String uid, int hours) {
        long lastDate = getLastShowBindPhoneTime(context, uid);
        long currentTimeMillis = System.currentTimeMillis();

        boolean isOver = false;
        long interval = hours * 60 * 60 * 1000; //每次弹出的最小间隔（毫秒）
        if (lastDate == 0 || currentTimeMillis - lastDate > interval) {
            isOver = true;
            updateLastShowBindPhoneTime(context, uid, currentTimeMillis);
        }
        return isOver;
    }

    /**
     * The stored value is a millisecond timestamp, or 0 if it was never set.
     */
    public static long getLastShowBindPhoneTime(Context context, String uid) {
        return get(context, String.format("%s%s%s", NOT_BIND_LAST_TIME, SEPARATE, uid), 0L);
    }

    public static void updateLastShowBindPhoneTime(Context context, String uid, long time) {
        save(context, String.format("%s%s%s", NOT_BIND_LAST_TIME, SEPARATE, uid), time);
    }

    /**
     * Defaults to false for a uid that was never set.
     */
    public static boolean isNeverReminder(Context context, String uid) {
        return getBoolean(context, String.format("%s%s%s", IS_NEVER_REMINDER_BIND, SEPARATE, uid));
    }

    public static void setNeverReminder(Context context, String uid, boolean never) {
        save(context, String.format("%s%s%s", IS_NEVER_REMINDER_BIND, SEPARATE, uid), never);
    }


    /**
     * Returns 0 when no gift id is stored for the uid.
     */
    public static int getLastGiftId(Context context, String uid) {
        return getInt(context, String.format("%s%s%s", LAST_GIFT_ID, SEPARATE, uid));
    }

    public static void setLastGiftId(Context context, String uid, int giftId) {
        save(context, String.format("%s%s%s", LAST_GIFT_ID, SEPARATE, uid), giftId);
    }

    /**
     * Returns true when this tag has not yet been marked for the saved account's name. It also
     * returns true when there is no saved account, because the fallback false is negated. After
     * updateLastShowMenuTime runs for the same tag and account, it returns false.
     */
    public static boolean getLastShowMenuTime(Context context, int tag) {
        boolean isNotShow = false;
        return !(getAccount(context) != null ? get(context, String.format("%s_%s_%s", LAST_SHOW_MENU_DIALOG_TIME_V2, tag, getAccount(context).getName()), isNotShow) : isNotShow);
    }

    /**
     * Does nothing when no account is saved. The key uses the account name, not a uid.
     */
    public static void updateLastShowMenuTime(Context context, int tag) {
        if (getAccount(context) != null) {
            save(context, String.format("%s_%s_%s", LAST_SHOW_MENU_DIALOG_TIME_V2, tag, getAccount(context).getName()), true);
        }
    }

    /**
     * 绑定手机弹窗标记，首次读取返回true，之后返回false
     *
     * @param context
     * @return
     */
    public static boolean getShowBindingPhoneFlagIndex(Context context, String uid) {
        // Read-then-clear: the first call for a uid returns true and stores false, so every later
        // call returns false.
        boolean flag = get(context, String.format("%s_%s", BINDING_PHONE_FLAG_INDEX, uid), true);
        save(context, String.format("%s_%s", BINDING_PHONE_FLAG_INDEX, uid), false);
        return flag;
    }

    public static boolean getShowBindingPhoneFlag(Context context, String uid) {
        // Works like the index flag, except that setShowBindingPhoneFlagT re-arms it, so the next
        // call returns true once more.
        boolean flag = get(context, String.format("%s_%s", BINDING_PHONE_FLAG, uid), true);
        save(context, String.format("%s_%s", BINDING_PHONE_FLAG, uid), false);
        return flag;
    }

    public static void setShowBindingPhoneFlagT(Context context, String uid) {
        save(context, String.format("%s_%s", BINDING_PHONE_FLAG, uid), true);
    }

    public static void setLoginCount(Context context, String uid) {
        String key = String.format("%s_%s", ACCOUNT_LOGIN_COUNT, uid);
        // A missing count reads as 0, so the first call stores 1.
        int loginCount = get(context, key, 0);
        loginCount++;
        save(context, key, loginCount);
    }

    public static int getLoginCount(Context context, String uid) {
        String key = String.format("%s_%s", ACCOUNT_LOGIN_COUNT, uid);
        return get(context, key, 0);
    }

    public static boolean isShowMyAccountRedP(Context context) {
        int count = 0;
        if (getAccount(context) != null) {
            // With an account, a missing count defaults to 1 and the dot shows while count <= 3.
            // Without an account, count stays 0, so the result is true.
            count = get(context, String.format("%s_%s", USERINFO_SHOW_REDPOINT_COUNT, getAccount(context).getName()), 1);
        }
        return count <= 3;
    }

    public static void updateShowMyAccountRedPCount(Context context) {
        if (getAccount(context) != null) {
            // The count starts from the same default of 1, so the first update stores 2. After
            // three updates it stores 4, and isShowMyAccountRedP turns false.
            int count = get(context, String.format("%s_%s", USERINFO_SHOW_REDPOINT_COUNT, getAccount(context).getName()), 1);
            save(context, String.format("%s_%s", USERINFO_SHOW_REDPOINT_COUNT, getAccount(context).getName()), ++count);
        }
    }

    public static void updateShowGuideTip(Context context, String uid, boolean isShowFlowAtViewGuide) {
        save(context, String.format("%s_%s", IS_SHOW_FLOWATVIEW_GUIDE, uid), isShowFlowAtViewGuide);
    }

    /**
     * Defaults to false for a uid that was never set.
     */
    public static boolean getIsShowGuideTip(Context context, String uid) {
        return get(context, String.format("%s_%s", IS_SHOW_FLOWATVIEW_GUIDE, uid), false);
    }

    public static <T> T get(Context context, String key, T defaultValue) {
        return get(context, SP_FILE_NAME, key, defaultValue);
    }

    /**
     * The typed read is chosen from defaultValue's runtime class. A null default, or one of any
     * other type, is returned unchanged without reading. If the stored value has a different type
     * than the default, SharedPreferences throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String filename, String key, T defaultValue) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, filename);
        if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(sharedPreferences.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(sharedPreferences.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(sharedPreferences.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof String) {
            return (T) sharedPreferences.getString(key, (String) defaultValue);
        }
        return defaultValue;
    }

    /**
     * Always acts on the default file, whichever file the value was saved in.
     */
    public static void remove(Context context, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 记录YL_USER_BEAN
     */
    private static final String YL_USER_BEAN = "yl_user_bean";

    /**
     * The string is stored as given. getUserBean returns "" when nothing is stored.
     */
    public static void saveUserBean(Context context, String bean) {
        save(context, YL_USER_BEAN, bean);
    }

    public static String getUserBean(Context context) {
        return get(context, YL_USER_BEAN, "");
    }

    /**
     * 记录支付订单
     */
    private static final String YL_PAY_ORDER_LIST = "yl_pay_order_list";

    /**
     * Reads the current JSON array, appends the order and writes the whole array back. Duplicates
     * are kept. Example: stored ["a"] plus "b" becomes ["a","b"].
     */
    public static void savePayOrder(Context context, String order) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String payOrderList = sharedPreferences.getString(YL_PAY_ORDER_LIST, "");
        JsonArray jsonArray = new JsonArray();
        if (!TextUtils.isEmpty(payOrderList)) {
            jsonArray = JsonParser.parseString(payOrderList).getAsJsonArray();
        }
        jsonArray.add(order);
        editor.putString(YL_PAY_ORDER_LIST, jsonArray.getAsJsonArray().toString());
        editor.commit();
        LogUtil.d("set payorderlist: " + jsonArray.getAsJsonArray().toString());
    }

    /**
     * Builds a new array from the stored list, skipping every entry equal to order, then writes it
     * back. The method synchronizes on the class.
     */
    public static synchronized void removePayOrder(Context context, String order) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        JsonArray jsonArray = new JsonArray();
        for (String payOrder : getPayOrder(context)) {
            if (!payOrder.equals(order)) {
                jsonArray.add(payOrder);
            }
        }

        editor.putString(YL_PAY_ORDER_LIST, jsonArray.getAsJsonArray().toString());
        editor.commit();
        LogUtil.d("payorderlist:" + jsonArray.getAsJsonArray().toString());
    }

    public static List<String> getPayOrder(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // A CopyOnWriteArrayList lets iteration over the returned list run on a snapshot, so
        // changing the list does not throw ConcurrentModificationException.
        List<String> payOrderList = new CopyOnWriteArrayList<>();
        String order = sharedPreferences.getString(YL_PAY_ORDER_LIST, "");
        LogUtil.d("get payorderList: " + order);
        if (!TextUtils.isEmpty(order)) {
            // Each element must be a JSON primitive, because getAsString is called on it.
            JsonArray jsonArray = new Gson().fromJson(order, JsonArray.class);
            for (JsonElement element : jsonArray) {
                payOrderList.add(element.getAsString());
            }
        }
        return payOrderList;

    }

    /**
     * 记录设备唯一id
     */
    private static final String YL_DEVID = "yl_devid";

    /**
     * A stored non-empty id is returned as is. Otherwise the id falls back in order to OAID (tried
     * twice), then IMEI, Android ID and the pseudo id, and the first non-empty one wins.
     */
    public static String getDevid(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String devid = sharedPreferences.getString(YL_DEVID, "");
        if (TextUtils.isEmpty(devid)) {
            String oaid = Utils.getOAID();
            // 首次获取失败时再取一次
            if (TextUtils.isEmpty(oaid)) {
                oaid = Utils.getOAID();
            }
            String imei = Utils.getIMEI();
            String androidId = Utils.getAndroidID();
            String psuedoId = Utils.getUniquePsuedoID();
            if (!TextUtils.isEmpty(oaid)) {
                devid = oaid;
            } else if (!TextUtils.isEmpty(imei)) {
                devid = imei;
            } else if (!TextUtils.isEmpty(androidId)) {
                devid = androidId;
            } else if (!TextUtils.isEmpty(psuedoId)) {
                devid = psuedoId;
            }
            // The result is stored even when all sources were empty. A stored "" counts as empty,
            // so the next call works it out again.
            editor.putString(YL_DEVID, devid);
            editor.commit();
        } else {
            return devid;
        }
        return devid;
    }

    //	公告提醒
    public static String getNoticeTip(Context context) {
        // Returns "1980_1_1" when no value has been saved. setNoticeTip stores any string given.
        return get(context, BZ_NOTICE_TIP, "1980_1_1");
    }

    public static void setNoticeTip(Context context, String time) {
        save(context, BZ_NOTICE_TIP, time);
    }

}
