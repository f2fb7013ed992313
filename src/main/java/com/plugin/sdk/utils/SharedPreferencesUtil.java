/*
 * Keeps SDK state in one private preferences file through static helpers. It stores plain strings
 * (token, device id, name, OAID), boolean flags, and serialized maps: pending pay orders per uid,
 * one login record per openid, and phone-login fields. init must run before any other method,
 * since every getter and setter uses the static preferences object and editor it creates; calling
 * them earlier throws NullPointerException. The map setters read the stored map, change it and
 * write the whole map back, so each write replaces the previous serialized string under its key.
 */
package com.plugin.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.UserBean;

import java.util.LinkedHashMap;

/**
 * SharedPreference 帮助类
 */
public class SharedPreferencesUtil {

    /**
     * Shared by all methods and null until init runs.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * One editor is reused for every write. Each setter calls apply, which writes to disk
     * asynchronously but updates memory at once, so a getter called right after a setter already
     * sees the new value.
     */
    private static SharedPreferences.Editor editor;

    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("YouYiData", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    //设置token
    public static void setToken(String token) {
        editor.putString("token", token);
        editor.apply();
    }

    //获取token
    public static String getToken() {
        // Returns an empty string, not null, when no token has been saved; the other string
        // getters behave the same way.
        return sharedPreferences.getString("token", "");
    }

    //设置设置设备id
    public static void setDevid(String devid) {
        editor.putString("devid", devid);
        editor.apply();
    }

    //获取设备id
    public static String getDevid() {
        return sharedPreferences.getString("devid", "");
    }

    /**
     * 姓名实名
     */
    //设置姓名
    public static void setName(String name) {
        editor.putString("name", name);
        editor.apply();
    }

    //获取姓名
    public static String getName() {
        return sharedPreferences.getString("name", "");
    }
    /**
     * OAID
     */
    //设置
    public static void setOAID(String oaid) {
        editor.putString("oaid", oaid);
        editor.apply();
    }

    //获取
    public static String getOAID() {
        return sharedPreferences.getString("oaid", "");
    }

    /**
     * 创建订单
     */
    public static void setPayOrder(String uid, PayBean payBean) {
        // Orders without an out_trade_no are skipped because that number is the map key. Saving an
        // order with an existing number replaces it but keeps its original position in the
        // LinkedHashMap.
        if (payBean != null && payBean.getOut_trade_no() != null) {
            LinkedHashMap<String, PayBean> map = getPayOrder(uid);
            map.put(payBean.getOut_trade_no(), payBean);
            // The preference key is built from the uid, e.g. uid 42 gives xj_42payOrder, so each
            // uid keeps its own order map.
            editor.putString("xj_" + uid + "payOrder", SerializationUtil.getSerializationString(map));
            editor.apply();
        }
    }

    //订单删除
    public static void deletePayOrder(String uid, String out_trade_no) {
        LinkedHashMap<String, PayBean> map = getPayOrder(uid);
        // Removing a number that is not present leaves the map unchanged, but the map is still
        // written back.
        map.remove(out_trade_no);
        editor.putString("xj_" + uid + "payOrder", SerializationUtil.getSerializationString(map));
        editor.apply();
    }

    public static LinkedHashMap<String, PayBean> getPayOrder(String uid) {
        // A null result from the deserializer produces a new empty map, so this method never
        // returns null.
        Object object = SerializationUtil.getDeserializationObject(sharedPreferences.getString("xj_" + uid + "payOrder", ""));
        if (object == null) {
            return new LinkedHashMap<>();
        } else {
            return (LinkedHashMap<String, PayBean>) object;
        }
    }

    /**
     * 切换手机号
     */
    public static void setPhoneLogin(String openid, UserBean userBean) {
        // The map always holds exactly one entry, keyed by openid. It is saved under the raw
        // openid as the preference key, so a later call for the same openid replaces the earlier
        // record instead of adding to it.
        if (userBean != null && userBean.getUid() != null) {
            LinkedHashMap<String, UserBean> map = new LinkedHashMap<>();
            map.put(openid, userBean);
            editor.putString(openid, SerializationUtil.getSerializationString(map));
            editor.apply();
        }
    }

    public static LinkedHashMap<String, UserBean> getPhoneLogin(String openid) {
        // Returns an empty map rather than null when nothing usable is stored under that openid.
        Object object = SerializationUtil.getDeserializationObject(sharedPreferences.getString(openid, ""));
        if (object == null) {
            return new LinkedHashMap<>();
        } else {
            return (LinkedHashMap<String, UserBean>) object;
        }
    }

    /**
     * 权限申请状态
     */
    public static void setAuthorityState(String openid) {
        // This only ever stores true. getAuthorityState returns false until this has run for that
        // openid. The raw openid is setPhoneLogin's key, so this one has a key of its own.
        editor.putBoolean("xj_" + openid + "authorityState", true);
        editor.apply();
    }

    public static boolean getAuthorityState(String openid) {
        return sharedPreferences.getBoolean("xj_" + openid + "authorityState", false);
    }

    public static void setPermissionStatus(boolean permissionStatus) {
        editor.putBoolean("permissionStatus", permissionStatus);
        editor.apply();
    }

    public static boolean getPermissionStatus() {
        // Reads as true until setPermissionStatus has stored a value.
        return sharedPreferences.getBoolean("permissionStatus", true);
    }

    /**
     * 保存手机登录数据
     */
    public static void setPhoneLoginData(String type, String value) {
        // Loads the whole field map, sets or replaces the entry for type, then saves the map again
        // under phoneLoginData.
        LinkedHashMap<String, String> map =  getPhoneLoginData();
        map.put(type, value);
        editor.putString("phoneLoginData", SerializationUtil.getSerializationString(map));
        editor.apply();
    }
    public static LinkedHashMap<String, String> getPhoneLoginData() {
        // Unlike the other getters, the default passed to the deserializer is null rather than an
        // empty string; a null result still yields a new empty map.
        Object object = SerializationUtil.getDeserializationObject(sharedPreferences.getString("phoneLoginData", null));
        if (object == null) {
            return new LinkedHashMap<>();
        } else {
            return (LinkedHashMap<String, String>)object;
        }
    }
}
