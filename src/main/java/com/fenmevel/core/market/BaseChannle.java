/*
 * Default channel implementation that reports channel events as JSON strings through a
 * CommonConnector loaded by reflection when the object is built. The init variants, registSuccess,
 * pay(PayResultBean) and onRequestPermissionsResult each build a payload and call reportedData
 * with getChannelType() as the first argument and getChannleId() as the third, so subclasses
 * change both by overriding those two methods. If the connector cannot be created, connector stays
 * null and every reporting method returns without doing anything. The remaining lifecycle, pay,
 * user id, logout and extra-data hooks are empty here.
 */
package com.fenmevel.core.market;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fenmevel.core.base.CommonConnector;
import com.fenmevel.core.model.BaseMedia;
import com.fenmevel.core.model.PayResultBean;
import com.fenmevel.core.utils.Utils;

import java.lang.reflect.Constructor;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseChannle implements IChannle {
    public String appkey;
    /**
     * An instance field that hides the IChannle constant of the same name, so it can be changed
     * per object while the interface value cannot.
     */
    public boolean isSDKReport = true;
    public String channelType;
    public String appid;
    public BaseMedia mBaseMedia;
    public CommonConnector connector;

    /**
     * Creates com.fenmevel.core.SDKConnectorImpl through its no-arg constructor. setAccessible
     * lets a non-public constructor work. A missing class, a failing constructor or a type that is
     * not a CommonConnector is caught and printed, and connector then stays null.
     */
    public BaseChannle() {
        try {
            Class<?> clazz = Class.forName("com.fenmevel.core.SDKConnectorImpl");
            Constructor<?> declaredConstructor = clazz.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            connector = (CommonConnector) declaredConstructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Activity activity) {

        if (connector != null) {
            JSONObject json = new JSONObject();
            try {
                // In Android's JSONObject, putting a null value removes the key, so a null appid
                // is left out of the payload.
                json.put("appid", appid);
                json.put("PrivacyStatus", true);
                json.put("init", true);
                // Sends a payload of the form {"appid":..., "PrivacyStatus":true, "init":true}.
                connector.reportedData(getChannelType(), json.toString(), getChannleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passed as the first argument to reportedData. It is separate from getChannleId, which is
     * passed as the third.
     */
    public String getChannelType() {
        return "official";
    }

    /**
     * pkgName is not used, and the report is the same as init(Activity).
     */
    @Override
    public void init(Activity activity, String pkgName) {

        if (connector != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("appid", appid);
                json.put("PrivacyStatus", true);
                json.put("init", true);
                connector.reportedData(getChannelType(), json.toString(), getChannleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * baseMedia is ignored and mBaseMedia is not set here. Because init(activity) is a virtual
     * call, a subclass override of init(Activity) decides what happens.
     */
    @Override
    public void init(Activity activity, BaseMedia baseMedia) {
        init(activity);
    }

    public void initApplication(Context context) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void registSuccess() {
        if (connector != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("appid", appid);
                json.put("regist", true);
                // The payload has no PrivacyStatus key, only appid and regist:true.
                connector.reportedData(getChannelType(), json.toString(), getChannleId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pay(String orderId, float money) {

    }

    @Override
    public void pay(String orderId, float money, String productId) {

    }

    @Override
    public void pay(String roleId, float money, String productId, int payMoneyType, long goldNum) {

    }

    /**
     * Sends the whole bean as converted by Utils.toJson, not a hand-built payload.
     */
    @Override
    public void pay(PayResultBean payInfo) {
        if (connector != null) {
            connector.reportedData(getChannelType(), Utils.toJson(payInfo), getChannleId());
        }
    }

    @Override
    public void setUserUniqueID(String uid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * PrivacyStatus is set only for request code 1024, and each grant overwrites it, so the last
     * result decides. For example, {GRANTED, DENIED} gives false. An empty array or any other code
     * sends no PrivacyStatus key, but init:true is still reported.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (connector == null)
            return;
        JSONObject json = new JSONObject();
        try {
            if (requestCode == 1024) {
                for (int grant : grantResults) {
                    if (grant == PackageManager.PERMISSION_GRANTED) {
                        json.put("PrivacyStatus", true);
                    } else {
                        json.put("PrivacyStatus", false);
                    }
                }
            }
            json.put("appid", appid);
            json.put("init", true);
            connector.reportedData(getChannelType(), json.toString(), getChannleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed as the channel id to reportedData. OfficialChannle overrides it to read the id from
     * XJChannels.
     */
    @Override
    public String getChannleId() {
        return "official";
    }

    /**
     * 提交用户数据
     */
    @Override
    public void submitExtraData(Activity activity, String... params) {

    }
}
