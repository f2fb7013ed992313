/*
 * Collects app and device identifiers once per process into a shared singleton. Callers read them
 * back through getters that mostly return "" or "0" instead of null. init stores the activity and
 * runs the collectors in order: campaign IDs from an asset JSON file, then the package name,
 * version name and app label, then IMEI and IMSI. The IMEI step can wait on a permission request,
 * so those two values may arrive after init returns. The CSJ getters and the IMEI read both use
 * the stored activity, so init must run first.
 */
package com.plugin.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.fenmevel.core.utils.Utils;
import com.plugin.sdk.base.BaseMethodPasser;

import org.json.JSONObject;

public class PhoneParameterUtils implements PermissionUtil.PermissionCheckCallBack {

    private static PhoneParameterUtils phoneParameter = new PhoneParameterUtils();
    /**
     * Static and cleared after the first collection, so later init calls only replace the
     * activity.
     */
    private static boolean isObtain = true;
    private Activity activity;
    private String SDK_VERSION = "1.0.3";

    public static PhoneParameterUtils getInstance() {
        return phoneParameter;
    }

    private String IMEI = "";
    private String IMSI = "";
    private String packageName = "";
    private String appName = "";
    private String appVersionName = "";
    private String userAgent = "";
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";
    private String gameid = "";
    private String adId = "";
    private String vestId = "";
    /**
     * Numeric-looking fields default to "0" and stay "0" when the config file lacks their key.
     */
    private String planId = "0";
    private String statisticsAppId = "0";
    private String statisticsAppName = "0";
    private String statisticsSerialNumber = "0";
    private String txAppId = "0";
    public static String gameVersion = "";
    private String csjAppId = "0";
    private String csjRewardVideoId = "0";
    public String getIMEI() {
        return IMEI == null ? "" : IMEI;
    }

    public String getIMSI() {
        return IMSI == null ? "" : IMSI;
    }

    public String getPackageName() {
        return packageName == null ? "" : packageName;
    }

    /**
     * Returns the version name read from the package manager in init, not the static gameVersion
     * field.
     */
    public String getGameVersion() {
        return appVersionName;
    }

    public String getAppName() {
        return appName;
    }

    public String getUserAgent() {
        return userAgent == null ? "" : userAgent;
    }

    public String getOaid() {
        return oaid == null ? "" : oaid;
    }

    public String getVaid() {
        return vaid == null ? "" : vaid;
    }

    public String getAaid() {
        return aaid == null ? "" : aaid;
    }

    public String getGameid() {
        return gameid == null ? "" : gameid;
    }

    public String getVestId() {
        return vestId == null ? "" : vestId;
    }

    public String getAdId() {
        return adId;
    }

    public String getPlanId() {
        return planId == null ? "0" : planId;
    }

    public String getStatisticsAppId() {
        return statisticsAppId == null ? "" : statisticsAppId;
    }

    public String getStatisticsAppName() {
        return statisticsAppName == null ? "" : statisticsAppName;
    }

    public String getStatisticsSerialNumber() {
        return statisticsSerialNumber == null ? "" : statisticsSerialNumber;
    }

    public String getTxAppId() {
        return txAppId == null ? "0" : txAppId;
    }

    public String getSDK_VERSION() {
        return SDK_VERSION;
    }

    public String getCsjAppId() {
        // A non-empty value from the bundle's ad parameters wins; otherwise this falls back to the
        // config file's value, or "0".
        String appId = BundleUtils.getADParamsValue(activity, "CSJ_AD_APPID");
        if (appId.length() > 0) {
            return appId;
        }
        return csjAppId;
    }

    public String getCsjRewardVideoId() {
        String csjRewardVideoId = BundleUtils.getADParamsValue(activity, "CSJ_AD_RVID");
        if (csjRewardVideoId.length() > 0){
            return csjRewardVideoId;
        }
        return this.csjRewardVideoId;
    }

    /**
     * Stores the activity on every call, but collects only while isObtain is still set.
     */
    public void init(Activity activity) {
        this.activity = activity;
        if (isObtain) {
            obtainOtherID(activity);
            obtainPackageName(activity);
            obtainVersionName(activity);
            obtainIMEI(activity);

            isObtain = false;
        }
    }

    public void obtainOtherID(Context context) {
        // Fields are filled in the order listed. getString throws on the first missing key, so
        // that field and every field after it keep their earlier values; for example, a missing
        // "pId" leaves planId and the six fields after it unchanged. The error is only printed.
        String config = Utils.getAssetConfigs(context, "xingjia_config.json");
        try {
            JSONObject json = new JSONObject(config);
            gameid = json.getString("gameid");
            adId = json.getString("adId");
            vestId = json.getString("pkgId");
            planId = json.getString("pId");
            statisticsAppId = json.getString("statisticsAppId");
            statisticsAppName = json.getString("statisticsAppName");
            statisticsSerialNumber = json.getString("statisticsSerialNumber");
            csjAppId = json.getString("csjAppId");
            csjRewardVideoId = json.getString("csjRewardVideoId");
            txAppId = json.getString("txAppId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUserLocalTime() {
        // Keeps the first ten digits of the millisecond clock, which gives whole seconds while the
        // value has thirteen digits: 1700000000123 gives "1700000000".
        return String.valueOf(System.currentTimeMillis()).substring(0, 10);
    }

    private void obtainOAId(String oaid) {



    }



    private void obtainIMEI(Activity activity) {
        // Below M, permissions are granted at install, so the IDs are read at once. From M up to
        // Q, READ_PHONE_STATE is checked and requested if missing. A grant reads the IDs, and a
        // refusal is recorded in shared preferences. On Q and above nothing is read.
        if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.M) {
            onHasPermission();
        } else {
            if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.Q) {
                if (PermissionUtil.checkPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
                    obtainIMEI();
                } else {
                    PermissionUtil.requestPermission(activity, Manifest.permission.READ_PHONE_STATE, "InitEquipment", new BaseMethodPasser() {
                        @Override
                        public void onPass() {
                            obtainIMEI();
                        }
                        @Override
                        public void onFail() {
                            SharedPreferencesUtil.setPermissionStatus(false);
                        }
                    });
                }
            }

        }
    }

    private void obtainPackageName(Activity activity) {

        packageName = activity.getPackageName();

    }

    private void obtainVersionName(Activity activity) {

        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // If the package lookup fails, the version name and app name both stay empty.
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            appName = String.valueOf(activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void obtainUserAgent(final Activity activity) {
        // A WebView must be created on the UI thread, so userAgent is set later, not by the time
        // this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userAgent = new WebView(activity).getSettings().getUserAgentString();
            }
        });
    }

    private void obtainIMEI() {
        // Repeats the Q check because onHasPermission also reaches this method.
        if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.Q) {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = tm.getDeviceId();
            IMSI = tm.getSubscriberId();
        }

    }

    /**
     * Callbacks from PermissionUtil. Only a grant triggers the ID read; both refusal callbacks do
     * nothing.
     */
    @Override
    public void onHasPermission() {
        obtainIMEI();
    }

    @Override
    public void onUserHasAlreadyTurnedDown(String... permission) {

    }

    @Override
    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {

    }
}
