/*
 * Ad plugin contract built on MWPlugin whose methods declared here all have empty default bodies,
 * so an ad implementation overrides only what it supports. Initialization takes ReportData and
 * ADTypeParams. Reward-video display and protocolAssignment take ADParams with ADCallback and
 * ADDataCallBack, and the lifecycle hooks mirror the Activity callbacks of the same names.
 */
package com.plugin.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.plugin.sdk.ADParams;
import com.plugin.sdk.bean.ADTypeParams;
import com.plugin.sdk.callback.ADCallback;
import com.plugin.sdk.callback.ADDataCallBack;

/***
 * 广告的顶层接口
 */
public interface MWADs extends MWPlugin {
    //广告初始化
    default void init(Activity activity, ReportData reportData, ADTypeParams adTypeParams) {
    }

    //视频类型的广告--激励视频  开屏广告
    default void showRewardVideoAd(ADParams adParams, ADCallback adCallback, ADDataCallBack adDataCallBack) {
    }

    default public void  shareUrl(String ico,String url,String title,String content){}

    /**
     * Takes an ADCallback on its own, apart from the callbacks passed with each show call. The
     * default body does nothing with it.
     */
    default void setADCallback(ADCallback adCallback) {
    }

    //设置协议
    default public void protocolAssignment(ADParams adParams, ADCallback adCallback, ADDataCallBack adDataCallBack) {
    }


    /*****
     * Activity的生命周期回调
     **/
    default void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    default void onSaveInstanceState(Bundle outState) {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

}
