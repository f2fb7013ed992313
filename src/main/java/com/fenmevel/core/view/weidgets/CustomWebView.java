/*
 * A WebView subclass that loads pages with JavaScript on and caching off, and exposes a bridge
 * object to page scripts under the name "Native". Scripts can call closeCstsev to trigger the
 * ICloseListener set through setICloseListener, or deviceInfo to get a JSON string of game, user,
 * role and device fields. The one- and two-argument constructors both chain into the
 * three-argument one, which installs the bridge and applies initSettings, so every instance is
 * configured the same way before any page loads.
 */
package com.fenmevel.core.view.weidgets;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenmevel.core.SDKConfig;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.listener.ICloseListener;
import com.fenmevel.core.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomWebView extends WebView {

    private final Context mContext;
    /**
     * Stays null until setICloseListener is called; while null, closeCstsev from the page does
     * nothing.
     */
    private ICloseListener listener;

    public void setICloseListener(ICloseListener listener) {
        this.listener = listener;
    }

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {

        this(context, attrs, android.R.attr.webViewStyle);
    }

    // 在第二个构造函数中调用第三个构造函数
    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The context is cast to Activity, so creating this view with a non-Activity context (for
        // example an Application) throws ClassCastException. The bridge is added here so it is in
        // place before any loadUrl call.
        addJavascriptInterface(new JsInterface((Activity) context), "Native");
        // Renders this view in software, turning off hardware acceleration for it alone.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initSettings();
    }

    // 将初始化逻辑放在一个单独的方法中，方便复用
    private void initSettings() {
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        // Clearing the cache (including disk files) and then setting LOAD_NO_CACHE means each page
        // and its resources are fetched from the network again.
        clearCache(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(false);
            getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        getSettings().setAllowContentAccess(true);
        //Android5.0以上都需要添加下面的代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    class JsInterface {
        private Activity activity;

        public JsInterface(Activity activity) {
        }

        /**
         * Runs on the WebView's JavaScript bridge thread, not the UI thread, so the listener's
         * close() is called on that thread too.
         */
        @JavascriptInterface
        public void closeCstsev() {
            if (listener!=null){
                listener.close();
            }
        }

        @JavascriptInterface
        public String deviceInfo() {
            // Built fresh on each call. If no extra user data is set, all seven role fields are
            // the string "0", so a page sees e.g. {"roleId":"0",...,"sex":"0"}; screenResolution
            // is always an empty string.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("gameid", Utils.getMeteData(SDKConfig.YL_GAME_ID));//游戏id

                jsonObject.put("pkgbnd", Utils.getContext().getPackageName());//包名

                jsonObject.put("uid", YLManager.getInstance().getUserBean().getUid()); //用户id

                jsonObject.put("os", SDKConfig.os);
                //角色ID\角色名\角色等级\角色创建时间\服务器ID\服务器名\性别
                if (YLManager.getInstance().getYLUserExtraData() != null) {
                    jsonObject.put("roleId", YLManager.getInstance().getYLUserExtraData().getRoleID());
                    jsonObject.put("roleName", YLManager.getInstance().getYLUserExtraData().getRoleName());
                    jsonObject.put("roleLevel", YLManager.getInstance().getYLUserExtraData().getRoleLevel());
                    jsonObject.put("roleCreateTime", YLManager.getInstance().getYLUserExtraData().getRoleCreateTime());
                    jsonObject.put("serverId", YLManager.getInstance().getYLUserExtraData().getServerID());
                    jsonObject.put("serverName", YLManager.getInstance().getYLUserExtraData().getServerName());
                    jsonObject.put("sex", YLManager.getInstance().getYLUserExtraData().getGender());
                } else {
                    jsonObject.put("roleId", "0");
                    jsonObject.put("roleName", "0");
                    jsonObject.put("roleLevel", "0");
                    jsonObject.put("roleCreateTime", "0");
                    jsonObject.put("serverId", "0");
                    jsonObject.put("serverName", "0");
                    jsonObject.put("sex", "0");
                }

                jsonObject.put("brand", android.os.Build.BRAND); //品牌

                jsonObject.put("model", android.os.Build.MODEL);  //电话型号

                jsonObject.put("sdkInt", SDKConfig.sdk_version);

                jsonObject.put("relese", android.os.Build.VERSION.RELEASE); //系统版本

                jsonObject.put("screenResolution", ""); //屏幕分辨率
            } catch (JSONException e) {
                // A JSON error is rethrown unchecked and reaches the bridge call rather than
                // returning a partial object.
                throw new RuntimeException(e);
            }
            return jsonObject.toString();
        }
    }
}
