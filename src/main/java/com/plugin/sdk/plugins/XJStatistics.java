/*
 * Passes each statistics event on to every MWStatistics plugin returned by PluginFactory, using
 * one shared, eagerly built instance. The list is filled only by attachBaseContext, so events sent
 * before it runs are dropped. Lifecycle, setup and event calls go to every plugin in list order.
 * sdkType and isSupportMethod ask only the first plugin, falling back to an empty string or false
 * when none is loaded.
 */
package com.plugin.sdk.plugins;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.plugin.sdk.base.MWStatistics;
import com.plugin.sdk.base.ReportData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 统计管理类，入口，第三方sdk需要实现MWStatistics接口，该接口规范SDK方法
 * 游戏调用该类，事件转发给所有已加载的统计SDK
 */
public class XJStatistics implements MWStatistics {




    /**
     * Built when the class loads; the private constructor makes getInstance the only access.
     */
    private static final XJStatistics xjStatistics = new XJStatistics();
    /**
     * Nothing in this class adds to the list except the factory call in attachBaseContext.
     */
    private List<MWStatistics> sdkStatistics = new ArrayList<>();

    private XJStatistics() {

    }

    public static XJStatistics getInstance() {
        return xjStatistics;
    }

    @Override
    public void attachBaseContext(Application context) {
        // Empties the old list before replacing it, so a second call starts again from the
        // factory's result.
        if (sdkStatistics != null) {
            sdkStatistics.clear();
        }
        // A null result is kept, and every method checks for it before iterating.
        sdkStatistics = PluginFactory.getPluginInstance(MWStatistics.class);
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        // Each plugin receives the context in the order the factory returned them.
        for (MWStatistics statistics : sdkStatistics) {
            statistics.attachBaseContext(context);
        }
    }

    @Override
    public void onApplicationInit(Application application, String... args) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.onApplicationInit(application, args);
        }
    }

    @Override
    public void init(Activity activity, boolean isOversea, ReportData reportData, String... args) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        // The same arguments go to every plugin, so each starts with identical configuration.
        for (MWStatistics statistics : sdkStatistics) {
            statistics.init(activity, isOversea, reportData, args);
        }
    }

    @Override
    public void registered(String registerWay, String accountType) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            // Every plugin records the registration. With two plugins loaded, one call produces
            // one record in each.
            statistics.registered(registerWay, accountType);
        }
    }

    @Override
    public void pay(String productName, String productId, String amount, boolean onlineAmount, int number, String unit) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            // Every plugin gets the same purchase values. For example, with two plugins a single
            // pay call produces two reports, one per plugin.
            statistics.pay(productName, productId, amount, onlineAmount, number, unit);
        }
    }

    @Override
    public void creatingRole(String roleName) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.creatingRole(roleName);
        }
    }

    @Override
    public void levelLog(int roleLevel) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.levelLog(roleLevel);
        }
    }

    @Override
    public void action(String eventName, HashMap<String, Object> map) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            // The same map object reaches each plugin in list order.
            statistics.action(eventName, map);
        }
    }

    @Override
    public String sdkType() {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return "";
        }
        // Unlike the events, this asks only the first plugin; an empty string means nothing is
        // loaded.
        return sdkStatistics.get(0).sdkType();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return false;
        }
        // Support is judged by the first plugin alone, even if later ones behave differently.
        return sdkStatistics.get(0).isSupportMethod(methodName);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            // Lifecycle callbacks from here to onDestroy go to every plugin.
            statistics.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.onStop(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.onPause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            statistics.onDestroy(activity);
        }
    }

    @Override
    public void exitGame() {
        if (sdkStatistics == null || sdkStatistics.isEmpty()) {
            return;
        }
        for (MWStatistics statistics : sdkStatistics) {
            // Each plugin is told about the exit in turn; with none loaded, the call does nothing.
            statistics.exitGame();
        }
    }


}
