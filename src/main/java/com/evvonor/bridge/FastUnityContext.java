/*
 * Runs the Unity game as an Android activity and lets C# drive the Fast mix SDK through its public
 * methods. Every lifecycle callback is forwarded to the FastMixSDK singleton. onCreate sets up an
 * immersive window and then calls initSDK, which registers the result listener and sets hasExt
 * once; hasExt then decides whether extendFunc and notifyNative reach FastExt. Methods that take
 * JSON (pay, submitExtraData) parse it on the calling thread and post only the SDK call to the
 * main thread. Results travel back to C# through sendCallback to one fixed GameObject.
 */
package com.evvonor.bridge;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.fast.ext.FastExt;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.impl.EvvoNorImpl;
import com.fast.mixsdk.model.EvvoNorParams;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.permission.PermissionX;
import com.fast.mixsdk.plugin.FastPay;
import com.fast.mixsdk.plugin.FastPermission;
import com.fast.mixsdk.plugin.FastUser;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.widget.webview.FastWebViewManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FastUnityContext extends com.unity3d.player.UnityPlayerActivity {

    /**
     * sendCallback always sends to this GameObject. UnitySendMessage looks objects up by name, so
     * a Unity scene object must carry exactly this name to receive anything.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "(evvonor_callback)";
    /**
     * Receiver method on that GameObject. Both the SDK listener's {"code","msg"} JSON and the raw
     * permission-request result arrive here, so C# has to tell the two shapes apart.
     */
    public static final String CALLBACK_NOR_RESULT = "OnAndroidResult";
    public static final String TAG = "FastUnityContext";
    /**
     * Stays false until initSDK finds the extension config asset. Before that, extendFunc returns
     * null and notifyNative skips FastExt.
     */
    private boolean hasExt = false;

    /**
     * 在UI线程调用插件函数
     */
    public void callPluginFunc(final String owner, final String name, final Object... args) {
        // Posting to the UI thread makes this return at once with no result. Callers needing a
        // value use callPluginFuncWithReturn, which runs on the caller's own thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PluginsFunc.getInstance().callPluginFunc(owner, name, args);
            }
        });
    }

    /**
     * 调用插件函数并返回结果
     */
    public String callPluginFuncWithReturn(String owner, String name, Object... args) {
        // Runs synchronously on whatever thread calls it and returns PluginsFunc's string
        // unchanged.
        return PluginsFunc.getInstance().callPluginFuncWithReturn(owner, name, args);
    }

    /**
     * 检查权限并将结果回调给SDK
     */
    public boolean checkPermission(String permission) {
        boolean granted = FastPermission.Companion.getInstance().checkPermission(this, permission);
        // The SDK gets the check as well as the caller. For example, a granted CAMERA check sends
        // {"permission":"android.permission.CAMERA","granted":true} under Check_Permission_Suc.
        FastMixSDK.getInstance().onResult(PermissionX.Check_Permission_Suc,
                "{\"permission\":\"" + permission + "\",\"granted\":" + granted + "}");
        return granted;
    }

    /**
     * 添加创建WebView入口
     * */
    public void createWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.w(TAG,"call createWebView on UI Thread");
                FastWebViewManager.INSTANCE.show(FastUnityContext.this);
            }
        });
    }

    /**
     * 保存SDK端商品数据
     * */
    public void dealProductList(String jsonProductList) {
        FastUser.getInstance().dealProductList(jsonProductList);
    }

    /**
     * 退出SDK
     */
    public void exit() {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FastUser.getInstance().exit();
            }
        });
    }

    /**
     * 扩展接口
     *
     * @param method 方法名
     * @param params json格式的参数
     * @return json字符串的返回结果
     */
    public String extendFunc(String method, String params) {
        Logger.w(TAG, "csharp method=" + method + "  params=" + params);
        // hasExt is set only in initSDK, so calls made before onCreate, or in a package without
        // the asset, get null.
        if (!this.hasExt) {
            Logger.w(TAG, "Not have class 'FastExt' in this package");
            return null;
        }

        try {
        // Null, empty and the exact text "{}" all use the no-argument overload. Any other text,
        // even "{ }" with a space, is parsed and passed to the JSON overload.
        if (TextUtils.isEmpty(params)) {
            return FastExt.getInstance().callChannelExt(method);
        } else {
            if(params.equals("{}")){
                return FastExt.getInstance().callChannelExt(method);
            }
                JSONObject json = new JSONObject(params);

                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Logs each parameter only for tracing; the parsed object itself is what gets
                    // passed on.
                    Logger.w(TAG, key + "=" + json.getString(key));
                }

                return FastExt.getInstance().callChannelExt(method, json);
        }
        } catch (Exception e) {
                // Malformed JSON and any exception thrown by FastExt both end here, so C# only
                // ever sees null on failure.
                Log.e(TAG, Log.getStackTraceString(e));
                Log.e(TAG, "On Exception: method=" + method + " params=" + params);
                return null;
        }
    }

    /**
     * Channel and sub-channel IDs come straight from FastMixSDK, with no caching here.
     */
    public String getChannelId() {
        return FastMixSDK.getInstance().getChannelID();
    }

    /**
     * 获取配置中的中心域名
     * */
    public String getFastCenterDomain(){
        // Unlike getEvvoNorParam, there is no contains check. The domain and init-URL getters also
        // read EvvoNorImpl's params rather than FastMixSDK's, so a missing key yields whatever
        // EvvoNorParams.getString gives.
        return EvvoNorImpl.getInstance().getSDKParams().getString("Fast_Center_Domain");
    }

    public String getFastRoleDomain(){
        return EvvoNorImpl.getInstance().getSDKParams().getString("Fast_Role_Domain");
    }

    /**
     * 取配置参数值，不存在时返回空字符串
     * @param key 参数名
     **/
    public String getEvvoNorParam(String key) {
        EvvoNorParams params = FastMixSDK.getInstance().getSDKParams();
        // A missing key is logged and mapped to "" rather than null, so C# callers can test for an
        // empty string.
        if (params.contains(key)) {
            return params.getString(key);
        } else {
            Log.w(TAG, "查找的参数在配置文件中不存在，key=" + key);
            return "";
        }
    }

    /**
     * 获取配置中的初始化地址
     * */
    public String getInitUrl(){
        return EvvoNorImpl.getInstance().getSDKParams().getString("Fast_Init_Url");
    }

    /**
     * 获取登录时渠道返回的额外数据
     * */
    public String getSDKExtension() {
        return FastUser.getInstance().getSDKExtension();
    }

    public String getSubChannelId() {
        return FastMixSDK.getInstance().getSubChannelID();
    }

    /**
     * 初始化SDK
     * */
    public void initSDK(Bundle savedInstanceState) {
        // The listener is registered before init and onCreate, so any result those calls report
        // can already reach Unity.
        FastMixSDK.getInstance().setSDKListener(new UnityEvvoNorListener(this));
        FastMixSDK.getInstance().init(this);
        FastMixSDK.getInstance().onCreate(savedInstanceState);
        try {
            // Only the root of the assets folder is listed. If listing throws IOException, hasExt
            // keeps its previous value (false on first call).
            this.hasExt = FastUtils.contain(FastMixSDK.getInstance().getContext().getAssets().list(""), "fast_ext_config.xml");
        } catch (IOException e) {
            Log.w(TAG, e.getMessage());
            e.printStackTrace();
        }
        if (this.hasExt) {
            // Empty params take the no-argument callChannelExt path. This runs once per initSDK
            // call, right after hasExt is decided.
            this.extendFunc("deleteAudioDir", "");
        }
    }

    /** 判断是否支持exit功能 */
    public boolean isSupportExit() {
        // Each support check asks FastUser whether the channel provides a method with that exact
        // name, such as "exit" or "switchAccount".
        return FastUser.getInstance().hasMethod("exit");
    }

    /** 判断是否支持logout功能 */
    public boolean isSupportLogout() {
        return FastUser.getInstance().hasMethod("logout");
    }

    /**
     * 判断是否支持切换账户
     * */
    public boolean isSupportSwitchLogin() {
        return FastUser.getInstance().hasMethod("switchAccount");
    }

    /**
     * 唤起登录接口
     * */
    public void login() {
        FastUser.getInstance().login();
    }

    /**
     * SDK通知登出
     */
    public void logout() {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FastUser.getInstance().logout();
            }
        });
    }

    /**
     * 与C#交互的中间函数
     * @param code C#传递参数指令(服务器列表、登录游戏服...)
     * @param result json字符结果
     * @return 默认返回NULL
     */
    public String notifyNative(int code, String result) {
        // Caching runs first and catches its own errors, so codes 1201 and 1401 are stored even if
        // the forwarding below throws.
        cacheData(code, result);

        try {
            FastUser.getInstance().notifyNative(code, result);
            if (this.hasExt) {
                // With the extension present, FastExt sees every code that FastUser sees, and in
                // the same order.
                FastExt.getInstance().notifyNative(code, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The return value is always null; results reach C# only through sendCallback.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results, including permission-settings returns, are handed to the SDK rather
        // than to UnityPlayerActivity.
        FastMixSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        FastMixSDK.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This is the one callback where super runs before the SDK. Most others notify the SDK
        // first, then call super.
        super.onConfigurationChanged(newConfig);
        FastMixSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 适配刘海屏
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // From API 28, short-edges cutout mode lets the game draw into a notch on the short screen
        // edges.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // These flags hide the status and navigation bars and lay content out beneath them.
        // IMMERSIVE keeps the bars hidden until the user swipes them back.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(flag);
        if (getActionBar() != null) {
            getActionBar().hide();                                  // 隐藏标题栏
        }

        // Runs last, after the window is configured, and is the only place hasExt gets set.
        initSDK(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The SDK is torn down before the Unity player's own onDestroy.
        FastMixSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        FastMixSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        FastMixSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FastMixSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        FastMixSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        FastMixSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        FastMixSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        FastMixSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        FastMixSDK.getInstance().onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 和C#交互的支付接口
     * @param payParams json格式的支付参数
     */
    public void pay(String payParams) {
        // Parsing happens on the calling thread. If parsing fails, the resulting null is still
        // posted to FastPay.pay.
        final FastPayParams muYuanPayParams = parsePayParams(payParams);
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FastPay.getInstance().pay(muYuanPayParams);
            }
        });
    }

    /**
     * native层统一格式的动态权限申请
     * @param permissionsStr        申请的权限
     */
    public void requestPermissions(String permissionsStr) {
        runOnUiThread(() -> {
            FastPermission.Companion.getInstance().requestPermissionsFromUnity(this, permissionsStr, result -> {
                // The permission result string is passed through untouched, without the
                // {"code","msg"} wrapping that UnityEvvoNorListener adds.
                sendCallback(CALLBACK_NOR_RESULT, result);
            });
        });
    }

    /**
     * native 与 C# 中间层的数据传递
     * @param callbackFuncName 数据流向C#回调的函数名称
     * @param message 传递的数据，为null时传空字符串
     **/
    public void sendCallback(String callbackFuncName, String message) {
        // A null message is sent as "", so C# never receives null from here.
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, callbackFuncName, message == null ? "" : message);
    }

    /**
     * 传递登录时所需的额外参数
     * @param extension 额外参数
     * */
    public void setLoginExtension(String extension) {
        FastUser.getInstance().setLoginExtension(extension);
    }

    /**
     * 加载网页配置文件
     * @param config json格式的网页配置
     */
    public void setWebViewConfig(String config) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.w(TAG,"call setWebViewConfig"+config);
                // The lambda captures config, which is effectively final, so the value set on the
                // UI thread is the one passed in.
                FastWebViewManager.INSTANCE.setConfig(config);
            }
        });
    }

    /**
     * C#层上报相关接口
     * @param extraData 上报角色数据
     */
    public void submitExtraData(String extraData) {
        // parseGameData never returns null. A bad field leaves a partly filled object that is
        // still submitted.
        final FastGameData data = parseGameData(extraData);
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FastUser.getInstance().submitExtraData(data);
            }
        });
    }

    /**
     * 通知切换账号
     */
    public void switchLogin() {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FastUser.getInstance().switchLogin();
            }
        });
    }

    /**
     * 在主线程执行Unity端的初始化
     * */
    public void unityInitFast() {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Unity-side initialization is posted to the main thread, so this returns before
                // it runs.
                EvvoNorImpl.getInstance().unityInitFast();
            }
        });
    }

    /**
     * 缓存Native传递的公共数据
     * @param code 指令
     * @param result json结果字符串
     * */
    private void cacheData(int code, String result) {
        try {
            Logger.w("123",  "中间层cacheData,"+result);
            // For example, code 1201 stores its result under "EvvoNor_Server_List" and code 1401
            // under "EvvoNor_Login_Server". Every other code is ignored.
            switch (code) {
                case 1201:
                    Logger.w("123",  "中间层cacheData,缓存区服列表");
                    FastMixSDK.getInstance().setChannelCache("EvvoNor_Server_List", result);
                    break;

                case 1401:
                    Logger.w("123",  "中间层cacheData,缓存登录游戏服数据");
                    FastMixSDK.getInstance().setChannelCache("EvvoNor_Login_Server", result);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getResultString(int code, String msg) {
        // Builds {"code":...,"msg":...}; code 0 with msg "ok" gives {"code":0,"msg":"ok"}. A null
        // msg is left out, because JSONObject.put with null removes the key.
        JSONObject json = new JSONObject();

        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /** 解析提交角色扩展数据 */
    private FastGameData parseGameData(String data) {
        FastGameData gameData = new FastGameData();

        try {
            JSONObject json = new JSONObject(data);

            // Every key is required and is read in order. If "vip" is missing, the getString
            // throws there, so the fields before it stay set and the ones after keep their
            // defaults.
            gameData.setDataType(json.getInt("dataType"));
            gameData.setRoleId(json.getString("roleId"));
            gameData.setRoleName(json.getString("roleName"));
            gameData.setRoleLevel(json.getString("roleLevel"));
            gameData.setServerId(json.getString("serverId"));
            // serverId is read twice: once stored raw, and once mapped through
            // FastUtils.getGameServerId.
            gameData.setGameServerId(FastUtils.getGameServerId(json.getString("serverId")));
            gameData.setServerName(json.getString("serverName"));
            // moneyNum and power are read as long and roleLevel as a string here, whereas
            // parsePayParams reads roleLevel as an int.
            gameData.setMoneyNum(json.getLong("moneyNum"));
            gameData.setCreateRoleTime(json.getString("createRoleTime"));
            gameData.setPower(json.getLong("power"));
            gameData.setVipLevel(json.getString("vip"));
            gameData.setProfessionId(json.getString("professionId"));
            gameData.setProfession(json.getString("profession"));
            gameData.setGender(json.getString("gender"));
            gameData.setPartyId(json.getString("partyId"));
            gameData.setPartyName(json.getString("partyName"));
            gameData.setPartyRoleId(json.getString("partyRoleId"));
            gameData.setPartyRoleName(json.getString("partyRoleName"));
            gameData.setJsonFriend(json.getString("friends"));

            Logger.w("123", "中间层parseGameData=" + gameData);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("EvvoNor", "解析提交扩展参数失败");
        }

        return gameData;
    }

    /** 解析支付参数 */
    private FastPayParams parsePayParams(String payInfo) {
        // A missing or mistyped key (or text that is not JSON) gives null, which FastPay rejects.
        // "extension" must be a JSON object.
        FastPayParams payParams = null;

        // Unlike parseGameData, the catch resets payParams to null, so a partly filled object is
        // never returned.
        try {
            payParams = new FastPayParams();
            JSONObject json = new JSONObject(payInfo);

            payParams.setProductId(json.getString("productId"));
            payParams.setProductName(json.getString("productName"));
            payParams.setProductDesc(json.getString("productDesc"));
            payParams.setPrice(json.getInt("price"));
            payParams.setBuyNum(json.getInt("buyNum"));
            payParams.setCoinNum(json.getInt("coinNum"));
            payParams.setServerId(json.getString("serverId"));
            // As in parseGameData, serverId feeds both the raw field and the game server ID.
            payParams.setGameServerId(FastUtils.getGameServerId(json.getString("serverId")));
            payParams.setServerName(json.getString("serverName"));
            payParams.setRoleId(json.getString("roleId"));
            payParams.setRoleName(json.getString("roleName"));
            payParams.setRoleLevel(json.getInt("roleLevel"));
            payParams.setVip(json.getString("vip"));
            payParams.setOrderID(json.getString("orderId"));
            payParams.setCpExtra(json.getString("cpExtra"));
            payParams.setExtension(json.getJSONObject("extension"));

            Logger.w("123", "中间层parsePayParams=" + payParams);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EvvoNor", "解析支付参数失败");
            payParams = null;
        }

        return payParams;
    }
}
