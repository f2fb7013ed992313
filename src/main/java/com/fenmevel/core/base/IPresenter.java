/*
 * Declares the central facade between a host Activity and the SDK. It covers Activity lifecycle
 * hooks, login, account and payment entry points, and getters for session and configuration
 * values. Two generic paths sit alongside these. dispatchEvent takes an ActionCode int with a
 * Bundle, and call takes a method name with varargs. openConnection hands out the IConnector used
 * for server requests.
 */
package com.fenmevel.core.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLToken;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.utils.PermissionHelper;

public interface IPresenter {
    void requestPermission(final Activity activity, final String usage, final PermissionHelper.PermissionGrantedCallback granted, final PermissionHelper.PermissionDeniedCallback denied, final String... permissions);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void exit(Activity activity);

    void handleIntent(Activity activity);

    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void pay(Activity activity, YLPayParams params);

    /**
     * The login time is passed as a String, not as a numeric timestamp.
     */
    void setAccount(String userId, String loginTime);

    void setScreenOrientation(int orientation);

    /**
     * init and init_sdk have identical signatures and both accept the callback type that
     * getSDKCallBack returns.
     */
    void init(Activity activity, YLAPI.SDKCallBack callBack);

    void login(Activity activity);

    void switchAccount(Activity activity);

    void cancelAccount(Activity activity);

    void logout(Activity activity);

    //单独获取游戏的请求网址
    String getGameLoginUrl(String userId);

    YLAPI.SDKCallBack getSDKCallBack();

    YLToken getUserInfo();

    /**
     * getGameId and getChannelId return int, while getAgentId, getChannelKey and getSiteId return
     * String.
     */
    int getGameId();

    String getAgentId();

    String getChannelKey();

    int getChannelId();

    String getRegTime();

    String getDeviceId();

    void clear(boolean otherPlatform);

    boolean isLogged();

    void submitExtendData(Activity activity, YLUserExtraData ylUserExtraData);

    boolean hasPermission(String permission);

    //设置调试模式开关
    void setDebug(boolean enable);

    void onNewIntent(Activity activity, Intent intent);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onBackPressed(Activity activity);

    String getAppKey();

    String getGameVersion();

    String getSiteId();

    int getLoginType();


    void init_sdk(Activity activity, YLAPI.SDKCallBack callBack);
    /**
     * 注册新增自定义数据存储信息
     *
     * @param key   自定义信息的key
     * @param value 自定义信息的值
     * @param <T>   自定义数据信息类型，需要注意是否支持该类型的存储
     */
    <T> void addCustomData(String key, T value);

    /**
     * 获取自定义存储的数据
     *
     * @param key 自定义信息的key
     * @param <T> 自定义信息的类型
     * @return 自定义信息数据
     */
    <T> T getCustomData(String key, T defaultValue);

    /**
     * Takes the same (int, Bundle) pair as IActionContainer.sendAction. An action code such as
     * ACTION_LOGIN (109) can therefore be routed here unchanged.
     */
    void dispatchEvent(int actionCode, Bundle intentData);

    Bundle getExtra();

    String getH5WebUrl();

    /**
     * 隐私政策公示地址
     */
    String getPrivacy();

    /**
     * 用户协议公示地址
     */
    String getProtocol();

    /**
     * 注册协议地址
     *
     * @return 注册协议地址
     */
    String getRegisterAgreementUrl();

    /**
     * 协议地址
     *
     * @param type 指定协议类型，
     * @return 具体类型协议地址
     */
    String getRegisterAgreementUrl(String type);

    /**
     * 接口调用
     */
    Object call(String method, Object... args);

    /**
     * IConnector extends CommonConnector, so the returned object offers reportedData as well as
     * the request methods.
     */
    IConnector openConnection();
}
