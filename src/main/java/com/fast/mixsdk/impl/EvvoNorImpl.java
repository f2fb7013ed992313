/*
 * Holds the shared SDK state and drives startup: application attach loads the params and metadata
 * and creates the application listeners named in that metadata, and beforeInit stores the
 * Activity, gates on runtime permissions, registers an init listener and then calls init. Init
 * results reported through onResult are stored and withheld from every SDK listener until
 * unityInitFast is called, then replayed. On success the registered init listener starts the
 * payment plugin and each optional plugin that the plugin config reports as supported. Listener
 * lists are replaced with copies on each add rather than changed in place.
 */
package com.fast.mixsdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fast.mixsdk.FastCode;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.adapter.FastActivityCallbackAdapter;
import com.fast.mixsdk.constants.Constants;
import com.fast.mixsdk.interfaces.IAD;
import com.fast.mixsdk.interfaces.IActivityCallback;
import com.fast.mixsdk.interfaces.IFastApplication;
import com.fast.mixsdk.interfaces.IEvvoNor;
import com.fast.mixsdk.interfaces.IEvvoNorCallback;
import com.fast.mixsdk.interfaces.IZXAudio;
import com.fast.mixsdk.model.FastChannelCache;
import com.fast.mixsdk.model.EvvoNorParams;
import com.fast.mixsdk.plugin.FastAD;
import com.fast.mixsdk.plugin.FastBugly;
import com.fast.mixsdk.plugin.FastEvent;
import com.fast.mixsdk.plugin.FastHtp;
import com.fast.mixsdk.plugin.FastPay;
import com.fast.mixsdk.plugin.FastUser;
import com.fast.mixsdk.plugin.FastYKAudio;
import com.fast.mixsdk.plugin.FastYKNotch;
import com.fast.mixsdk.plugin.FastYKPush;
import com.fast.mixsdk.plugin.FastZxAudio;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.utils.PermissionUtil;
import com.fast.mixsdk.utils.PluginUtils;
import com.fast.mixsdk.widget.PermissionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton behind IEvvoNor. Loads developer params, forwards Activity and
 * Application lifecycle events to registered listeners, and relays SDK results to listeners on the
 * main thread.
 */
public class EvvoNorImpl implements IEvvoNor {

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    public static EvvoNorImpl instance;
    private static final String TAG = "MYSDKImpl";
    //权限
    private String[] permissions = null;
    /**
     * Set only by beforeInit. Permission checks, PermissionActivity launches and the runOnUiThread
     * fallback all use it.
     */
    private Activity mActivity;
    /**
     * Created in the constructor and registered by beforeInit. It restarts beforeInit once the
     * permissions are granted and reopens PermissionActivity while they are not.
     */
    private IActivityCallback mActivityCallback;
    /**
     * Created once by the first beforeInit that gets past the permission gate; later runs reuse
     * the same object.
     */
    private IEvvoNorCallback mInitCallback;
    /**
     * Null until onAppAttachBaseContext or init loads it; until then every config getter returns
     * an empty string.
     */
    private EvvoNorParams mDeveloperInfo;
    private Application mApplication;
    /**
     * Manifest metadata, scanned in onAppAttachBaseContext for application listener class names.
     */
    private Bundle mData;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private final Handler mMainThreadHandler;
    /**
     * Replaced by a new list on every add, never changed in place, so a loop already running keeps
     * the list it started with.
     */
    private ArrayList<IEvvoNorCallback> mSDKCallbacks;
    private ArrayList<IActivityCallback> mActivityCallbacks;
    /**
     * Cleared and rebuilt on each onAppAttachBaseContext, with the game listener ahead of the
     * plugin listeners.
     */
    private ArrayList<IFastApplication> mApplicationCallbacks;
    /**
     * Filled from the extension data of login results; read back through getChannelCache.
     */
    private FastChannelCache mChannelCache;

    /**
     * Private; instances come only through getInstance.
     */
    private EvvoNorImpl() {
        this.permissions = null;
        this.unityToFastInit = false;
        this.channelInitComplete = false;
        this.initCode = 0;
        this.initMsg = "";
        this.mActivityCallback = new FastActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Returning from the settings page rechecks the full permission list: if anything
                // is still denied the permission screen opens again, otherwise initialization
                // resumes.
                if (requestCode == PermissionUtil.GO_SETTINGS_PAGE) {
                    if (!PermissionUtil.checkPermission(EvvoNorImpl.this.mActivity, EvvoNorImpl.this.permissions)) {
                        EvvoNorImpl.this.requestPermission();
                    }
                    else {
                        EvvoNorImpl.this.beforeInit(EvvoNorImpl.this.mActivity);
                    }
                }
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                if (requestCode == PermissionUtil.ALL_PERMISSION) {
                    // Reparses the configured permission list instead of using the arrays passed
                    // in, then checks only the subset that PermissionUtil.getPermissionsDenied
                    // returns.
                    final String[] paramPermissions = PermissionUtil.getPermissions(EvvoNorImpl.this.getSDKParams().getString("permissions"));
                    final String[] permissionsDenied = PermissionUtil.getPermissionsDenied(paramPermissions);
                    if (!PermissionUtil.checkPermission(EvvoNorImpl.this.mActivity, permissionsDenied)) {
                        EvvoNorImpl.this.requestPermission();
                    }
                    else {
                        EvvoNorImpl.this.beforeInit(EvvoNorImpl.this.mActivity);
                    }
                }
            }
        };
        this.mMainThreadHandler = new Handler(Looper.getMainLooper());
        this.mSDKCallbacks = new ArrayList<IEvvoNorCallback>();
        this.mActivityCallbacks = new ArrayList<IActivityCallback>(2);
        this.mApplicationCallbacks = new ArrayList<IFastApplication>(2);
        this.mChannelCache = new FastChannelCache();
    }
    /**
     * Set at the end of onAppAttachBaseContext; when true, init does not load the plugin info and
     * params a second time.
     */
    private boolean isCalledApplication;
    /**
     * Set by unityInitFast. While it is false, onResult stores init results and does not pass them
     * to listeners.
     */
    private boolean unityToFastInit;
    /**
     * Holds the most recent init result so that unityInitFast can replay it; a later init result
     * overwrites it.
     */
    private boolean channelInitComplete;
    private int initCode;
    private String initMsg;

    public static EvvoNorImpl getInstance() {
        if (EvvoNorImpl.instance == null) {
            EvvoNorImpl.instance = new EvvoNorImpl();
        }
        return EvvoNorImpl.instance;
    }

    /**
     * Like the other config getters below, reads one key from the developer params and yields ""
     * (never null) when the params are unloaded or lack the key.
     */
    @Override
    public String getAppID() {
        return this.getStringFromDeveloperConfig("FAST_APPID");
    }

    @Override
    public String getAppKey() {
        return this.getStringFromDeveloperConfig("FAST_APPKEY");
    }

    @Override
    public String getAppSecreteKey() {
        return this.getStringFromDeveloperConfig("FAST_APP_SECRETE_KEY");
    }

    @Override
    public Application getApplication() {
        return this.mApplication;
    }

    /**
     * Unchecked cast: the caller picks T, and a mismatch only fails where the result is used as
     * that type.
     */
    @Override
    public <T> T getChannelCache(final String key) {
        return (T)this.mChannelCache.get(key);
    }

    @Override
    public String getChannelID() {
        return this.getStringFromDeveloperConfig("FAST_CHANNELID");
    }

    @Override
    public String getChannelName() {
        return this.getStringFromDeveloperConfig("FAST_CHANNEL_NAME");
    }

    @Override
    public String getChannelSDKVersion() {
        return this.getStringFromDeveloperConfig("FAST_CHANNEL_VERSION");
    }

    @Override
    public String getChannelSDKVersionCode() {
        return this.getStringFromDeveloperConfig("FAST_CHANNEL_VERSIONCODE");
    }

    @Override
    public String getChannelTag() {
        return this.getStringFromDeveloperConfig("FAST_CHANNEL_TAG");
    }

    @Override
    public Activity getContext() {
        return this.mActivity;
    }

    /**
     * The version name is fixed here, while the version code comes from Constants.
     */
    @Override
    public String getEvvoNorVersion() {
        return "2.0.5";
    }

    @Override
    public int getEvvoNorVersionCode() {
        return Constants.SDK_VERSION_CODE;
    }

    @Override
    public String getGameName() {
        return this.getStringFromDeveloperConfig("gameName");
    }

    /**
     * Returns the current list object; because adds replace the list, a reference taken earlier
     * does not see later listeners.
     */
    public ArrayList<IEvvoNorCallback> getSDKCallback() {
        return this.mSDKCallbacks;
    }

    @Override
    public EvvoNorParams getSDKParams() {
        return this.mDeveloperInfo;
    }

    @Override
    public String getSubChannelID() {
        return this.getStringFromDeveloperConfig("FAST_SUB_CHANNELID");
    }

    @Override
    public String getSubChannelName() {
        return this.getStringFromDeveloperConfig("FAST_SUBCHANNEL_NAME");
    }

    /**
     * Reloads plugin info, params and metadata only if the application attach hook never ran;
     * FastUser is initialized in either case.
     */
    @Override
    public void init(final Activity context) {
        if (!this.isCalledApplication) {
            PluginUtils.getInstance().loadPluginInfo(context);
            this.mDeveloperInfo = PluginUtils.getInstance().getSDKParams(context);
            this.mData = PluginUtils.getInstance().getMetaData(context);
        }
        //user相关
        FastUser.getInstance().init();
    }

    @Override
    public boolean isLandscape() {
        // Case-insensitive match on "landscape"; a missing key gives "" and so portrait.
        return this.getStringFromDeveloperConfig("isLandscape").equalsIgnoreCase("landscape");
    }

    @Override
    public boolean isLogEnable() {
        // True only for the value "1"; a missing key or any other value turns logging off.
        return this.getStringFromDeveloperConfig("LOG_ENABLE").equalsIgnoreCase("1");
    }

    /**
     * Each Activity lifecycle method below forwards to every registered callback in the order they
     * were added, including this class's own adapter once beforeInit has run.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Runs before onAppCreate. It must load the metadata before building listeners, and it
     * dispatches attach only after the game listener and all plugin listeners exist.
     */
    @Override
    public void onAppAttachBaseContext(final Application application, final Context base) {
        this.mApplication = application;
        this.mApplicationCallbacks.clear();
        PluginUtils.getInstance().loadPluginInfo(base);
        this.mDeveloperInfo = PluginUtils.getInstance().getSDKParams(base);
        this.mData = PluginUtils.getInstance().getMetaData(base);
        if (this.mData.containsKey("Fast_Game_Application")) {
            final String classPath = this.mData.getString("Fast_Game_Application");
            // A failed lookup or instantiation returns null, which is logged and skipped, so
            // attach goes on without that listener.
            final IFastApplication gameApplication = this.newApplicationInstance(application, classPath);
            if (gameApplication != null) {
                Log.e("MYSDKImpl", "add a game application listener:" + classPath);
                this.mApplicationCallbacks.add(gameApplication);
            }
            else {
                Log.e("MYSDKImpl", "add a game application listener failed");
            }
        }
        // Any key with this prefix adds a listener, for example both Fast_Plugin_Application1 and
        // Fast_Plugin_Application_ad, so several plugins can be declared.
        for (final String key : this.mData.keySet()) {
            if (key.startsWith("Fast_Plugin_Application")) {
                final String pluginClassPath = this.mData.getString(key);
                final IFastApplication pluginApplication = this.newApplicationInstance(application, pluginClassPath);
                if (pluginApplication != null) {
                    Log.e("MYSDKImpl", "add a plugin application listener:" + pluginClassPath);
                    this.mApplicationCallbacks.add(pluginApplication);
                }
                else {
                    Log.e("MYSDKImpl", "add a plugin application listener failed");
                }
            }
        }
        for (final IFastApplication listener : this.mApplicationCallbacks) {
            listener.onProxyAttachBaseContext(base);
        }
        // Marks the params as loaded so that init does not load them again.
        this.isCalledApplication = true;
    }

    @Override
    public void onAppConfigurationChanged(final Application application, final Configuration newConfig) {
        for (final IFastApplication listener : this.mApplicationCallbacks) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onAppCreate(final Application application) {
        // Stores the Application again, then dispatches onProxyCreate to the listeners built
        // during attach.
        this.mApplication = application;
        for (final IFastApplication listener : this.mApplicationCallbacks) {
            listener.onProxyCreate();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onPause() {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onRestart() {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onRestart();
            }
        }
    }

    /**
     * Init results (INIT_SUCCESS or INIT_FAIL) are always stored. If unityInitFast has not been
     * called, the method returns before any listener, including the plugin init listener, is
     * notified. Other codes are posted to every SDK listener on the main thread.
     */
    @Override
    public void onResult(final int code, final String msg) {
        if (this.mSDKCallbacks != null) {

                if (code == FastCode.INIT_SUCCESS || code == FastCode.INIT_FAIL) {
                    this.channelInitComplete = true;
                    this.initCode = code;
                    this.initMsg = msg;
                    Logger.d("onResult:unityToFastInit:" + unityToFastInit);
                    Logger.d("onResult:initCode:" + this.initCode + " initMsg:" + this.initMsg);
                    if (!unityToFastInit) {
                        return;
                    }
                }
                for (final IEvvoNorCallback callback : this.mSDKCallbacks) {
                    // Posting makes delivery asynchronous even when onResult is called on the main
                    // thread; each listener gets its own queued runnable.
                    this.runOnMainThread(() -> callback.onResult(code, msg));
                }

        }
        // Login and switch-login results carry extension data in msg; each key/value pair that
        // FastUtils.getExtensionMap extracts is copied into the channel cache, and a repeated key
        // overwrites the older value.
        if (code == FastCode.LOGIN_SUCCESS || code == FastCode.SWITCH_LOGIN_SUCCESS) {
            final HashMap<String, String> extra = FastUtils.getExtensionMap(msg);
            for (final Map.Entry<String, String> entry : extra.entrySet()) {
                this.setChannelCache(entry.getKey(), entry.getValue());
            }
        }

    }

    @Override
    public void onResume() {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onStop();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        if (this.mActivityCallbacks != null) {
            for (final IActivityCallback callback : this.mActivityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * The handler is assigned in the constructor, so the runnable is queued on the main looper
     * rather than run inline.
     */
    @Override
    public void runOnMainThread(final Runnable runnable) {
        if (this.mMainThreadHandler != null) {
            this.mMainThreadHandler.post(runnable);
        }
        else if (this.mActivity != null) {
            this.mActivity.runOnUiThread(runnable);
        }
    }

    /**
     * Null callbacks and ones already registered are ignored. A new callback is added to a copy,
     * which then replaces the list.
     */
    @Override
    public void setActivityCallback(final IActivityCallback callback) {
        if (!this.mActivityCallbacks.contains(callback) && callback != null) {
            final ArrayList<IActivityCallback> callbacks = new ArrayList<IActivityCallback>(this.mActivityCallbacks);
            callbacks.add(callback);
            this.mActivityCallbacks = callbacks;
        }
    }

    @Override
    public <T> void setChannelCache(final String key, final T value) {
        this.mChannelCache.put(key, value);
    }

    /**
     * Same copy-and-replace rule as setActivityCallback, so registering the init listener again on
     * a rerun of beforeInit changes nothing.
     */
    @Override
    public void setSDKListener(final IEvvoNorCallback callback) {
        if (!this.mSDKCallbacks.contains(callback) && callback != null) {

            final ArrayList<IEvvoNorCallback> callbacks = new ArrayList<IEvvoNorCallback>(this.mSDKCallbacks);
            callbacks.add(callback);
            this.mSDKCallbacks = callbacks;
        }
    }

    /**
     * If init has already finished, the stored result is replayed through onResult now; otherwise
     * the future result goes straight to listeners. Each call made after completion replays the
     * result again.
     */
    @Override
    public void unityInitFast() {
        Logger.d("unityInitFast:channelInitComplete:" + this.channelInitComplete);
        this.unityToFastInit = true;
        if (this.channelInitComplete) {
            this.onResult(this.initCode, this.initMsg);
        }
    }

    /**
     * A name starting with "." is resolved under com.fast.mixsdk, so ".app.GameApp" becomes
     * com.fast.mixsdk.app.GameApp. The class needs an accessible no-argument constructor, and a
     * null or empty name returns null.
     */
    private IFastApplication newApplicationInstance(final Application context, final String classFullName) {
        if (classFullName == null || TextUtils.isEmpty(classFullName)) {
            return null;
        }
        String fullName;

        if (classFullName.startsWith(".")) {
            fullName = "com.fast.mixsdk" + classFullName;
        }
        else {
            fullName = classFullName;
        }
        try {

            final Class<?> applicationClass = Class.forName(fullName);
            return (IFastApplication) applicationClass.newInstance();
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The single lookup behind all the config getters: a null params object or a missing key both
     * give "".
     */
    private String getStringFromDeveloperConfig(final String key) {
        if (this.mDeveloperInfo != null && this.mDeveloperInfo.contains(key)) {
            return this.mDeveloperInfo.getString(key);
        }
        return "";
    }
    /**
     * Needs mActivity, so it works only after beforeInit has stored an Activity.
     */
    private void requestPermission() {
        final Intent intent = new Intent();
        intent.setClass(this.mActivity, PermissionActivity.class);
        this.mActivity.startActivity(intent);
    }

    /**
     * Entry point for Activity-side startup: it must run before init results can arrive, since it
     * registers both the permission adapter and the init listener.
     */
    @Override
    public void beforeInit(final Activity act) {
        // A null Activity is reported as INIT_FAIL through FastMixSDK and stops here, before any
        // state is changed.
        if (act == null) {
            FastMixSDK.getInstance().onResult(FastCode.INIT_FAIL, "activity is null!");
            return;
        }
        this.mActivity = act;
        // Registers the permission adapter before any permission screen opens, so the results
        // forwarded from the Activity reach it.
        this.setActivityCallback(this.mActivityCallback);
        FastUtils.getApkVersionCode(act);
        FastUtils.getApkVersionName(act);
        // Permission gate: while a permission of the "permissions" param is denied, PermissionActivity
        // is opened and init waits; the adapter reruns beforeInit once they are granted.
        this.permissions = PermissionUtil.getPermissions(this.getStringFromDeveloperConfig("permissions"));
        if (!PermissionUtil.checkPermission(act, this.permissions)) {
            this.requestPermission();
            return;
        }
        // Made once and registered before init(act) so that a 101 result is observed; a rerun of
        // beforeInit registers the same listener again, which is ignored. On 101, payment always
        // initializes and the other plugins initialize only if isSupportPlugin reports their id.
        if (this.mInitCallback == null) {
            this.mInitCallback = new IEvvoNorCallback() {
                @Override
                public void onResult(final int code, final String msg) {
                    if (code == FastCode.INIT_SUCCESS) {
                        FastPay.getInstance().init();
                        if (PluginUtils.getInstance().isSupportPlugin(6)) {
                            FastYKPush.getInstance().init();
                        }
                        if (PluginUtils.getInstance().isSupportPlugin(5)) {
                            FastYKAudio.getInstance().init();
                        }
                        if (PluginUtils.getInstance().isSupportPlugin(IZXAudio.ZX_AUDIO_TYPE)) {
                            FastZxAudio.getInstance().init();
                        }
                        if (PluginUtils.getInstance().isSupportPlugin(7)) {
                            FastYKNotch.getInstance().init();
                        }
                        if (PluginUtils.getInstance().isSupportPlugin(8)) {
                            FastBugly.getInstance().init();
                        }
                        if (PluginUtils.getInstance().isSupportPlugin(9)) {
                            FastHtp.getInstance().init();
                        }
                        if (PluginUtils.getInstance().isSupportPlugin(IAD.PLUGIN_TYPE)) {
                            FastAD.getInstance().init();
                        }
                        if (PluginUtils.getInstance().isSupportPlugin(11)) {
                            FastEvent.getInstance().init();
                        }
                    }


                }
            };
        }
        // The listener is registered before init(act), so an init result reported during that call
        // already finds it in the list.
        this.setSDKListener(this.mInitCallback);
        this.init(act);
    }
}
