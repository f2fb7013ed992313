/*
 * Acts as one MWADs facade that passes each call to all ad plugins registered under MWADs in
 * PluginFactory. attachBaseContext fetches the plugin list and must run first. init then marks the
 * facade initialized, and only after that are ad requests, sharing, callback setup and activity
 * lifecycle events forwarded. Before init, or with no plugins, the two ad requests report an error
 * to the caller while the other calls do nothing.
 */
package com.plugin.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.plugin.sdk.ADParams;
import com.plugin.sdk.base.MWADs;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.bean.ADTypeParams;
import com.plugin.sdk.callback.ADCallback;
import com.plugin.sdk.callback.ADDataCallBack;

import java.util.ArrayList;
import java.util.List;

public class XJADs implements MWADs {

    /**
     * Created eagerly when the class loads; getInstance returns this same object on every call.
     */
    private static final XJADs XJ_ADS = new XJADs();
    /**
     * Starts as an empty list but is replaced by whatever PluginFactory returns, which is null
     * when no MWADs plugins were registered.
     */
    private List<MWADs> sdkADs = new ArrayList<>();
    /**
     * Set only by init when at least one plugin exists; nothing in this class resets it to false.
     */
    private boolean isInit = false;

    public static XJADs getInstance() {
        return XJ_ADS;
    }

    @Override
    public void attachBaseContext(Application base) {
        if (sdkADs != null) {
            // Clearing affects only the previous list, since getPluginInstance builds a new
            // ArrayList each time; the plugins are fetched again on every call.
            sdkADs.clear();
        }
        sdkADs = PluginFactory.getPluginInstance(MWADs.class);
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs item : sdkADs) {
                item.attachBaseContext(base);
            }
        }
    }

    @Override
    public void onApplicationInit(Application application, String... args) {
        // Unlike the calls below, this does not check isInit, so plugins receive application setup
        // before init runs.
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs item : sdkADs) {
                item.onApplicationInit(application, args);
            }
        }
    }

    @Override
    public void init(Activity activity, ReportData data, ADTypeParams adTypeParams) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            for (MWADs item : sdkADs) {
                // The flag is set inside the loop, so a null or empty plugin list leaves the
                // facade uninitialized and later ad requests fail.
                isInit = true;
                item.init(activity, data, adTypeParams);
            }
        }
    }

    @Override
    public void protocolAssignment(ADParams adParams, ADCallback adCallback, ADDataCallBack adDataCallBack) {
        // Each registered plugin gets the same params and callbacks in list order; no single
        // plugin is chosen.
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.protocolAssignment(adParams, adCallback, adDataCallBack);
            }
        } else {
            // Fallback when not ready: the caller is told no ad is available, so adCallback must
            // not be null here.
            adCallback.onError("暂无广告");
        }
    }

    @Override
    public void showRewardVideoAd(ADParams adParams, ADCallback adCallback, ADDataCallBack adDataCallBack) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.showRewardVideoAd(adParams, adCallback, adDataCallBack);
            }
        } else {
            adCallback.onError("暂无广告");
        }
    }

    @Override
    public void shareUrl(String imgUrl, String url, String userType, String uid) {
        // Unlike the ad requests, sharing and callback setup are dropped silently when the facade
        // is not ready.
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.shareUrl(imgUrl, url, userType, uid);
            }
        }
    }

    @Override
    public void setADCallback(ADCallback adCallback) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.setADCallback(adCallback);
            }
        }
    }

    @Override
    public boolean isSupportMethod(String name) {
        if (sdkADs != null && !sdkADs.isEmpty()) {
            // Only the first plugin is asked, even when several are registered, and this check
            // does not require init.
            return sdkADs.get(0).isSupportMethod(name);
        }
        return false;
    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle events are forwarded only after init, so events arriving between
        // attachBaseContext and init never reach the plugins.
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onResume(activity);
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onCreate(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onStart(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onStop(activity);
            }
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onRestart(activity);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onPause(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onDestroy(activity);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result and permission callbacks follow the same init rule, so a result that arrives
        // before init is lost.
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (sdkADs != null && !sdkADs.isEmpty() && isInit) {
            for (MWADs item : sdkADs) {
                item.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Private so XJ_ADS stays the only instance.
     */
    private XJADs() {
    }
}
