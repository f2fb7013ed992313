/*
 * Entry point for host calls. Each method receives a JSONObject, converts it to a CommonBean with
 * Gson and passes the needed fields to the ZxMethodRealize or ZxAudioRealize singleton. The audio
 * calls carry the bean's id, which links a start call to its later stop, pause or resume call.
 * Calls that need a Context take it from the FastMixSDK singleton.
 */
package com.zx.common;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.utils.Logger;
import com.google.gson.Gson;
import com.zx.common.bean.CommonBean;
import com.zx.common.realize.ZxAudioRealize;
import com.zx.common.realize.ZxMethodRealize;

import org.json.JSONObject;

/**
 * 方法调用的入口类
 */
public class ZxMethodApi {
    /**
     * The JSON is converted to a string and mapped onto CommonBean. Gson skips keys that have no
     * matching field, and fields with no key keep their default values.
     */
    private CommonBean parseParams(String params) {
        return new Gson().fromJson(params, CommonBean.class);
    }

    /**
     * 获取系统语言
     */
    public void getSystemLangCode(JSONObject params) {
        CommonBean commonBean = parseParams(params.toString());
        ZxMethodRealize.getInstance().getSystemLangCode();
    }

    /**
     * 振动
     */
    public void vibrate(JSONObject params) {
        CommonBean commonBean = parseParams(params.toString());
        ZxMethodRealize.getInstance().vibrator(commonBean);
    }

    /**
     * 开始录制音频
     * @param params
     */
    public void startRecordAudio(JSONObject params) {
        Logger.i("ZxMethodApi#startRecordAudio");
        CommonBean commonBean = parseParams(params.toString());
        // The id passed here is the same value that stopRecordAudio later passes to finishRecord.
        ZxAudioRealize.getInstance().startRecord(
            FastMixSDK.getInstance().getContext(), commonBean.getId());
    }

    /**
     * 停止录制音频
     * @param params
     */
    public void stopRecordAudio(JSONObject params) {
        Logger.i("ZxMethodApi#stopRecordAudio");
        CommonBean commonBean = parseParams(params.toString());
        ZxAudioRealize.getInstance().finishRecord(commonBean.getId());
    }

    /**
     * 播放音频
     * @param params
     */
    public void playAudioFromUrl(JSONObject params) {
        Logger.i("ZxMethodApi#playAudioFromUrl");
        CommonBean commonBean = parseParams(params.toString());
        // Playback needs both a url and an id. The pause, resume and stop methods below pass only
        // the id to ZxAudioRealize.
        ZxAudioRealize.getInstance().playRecord(
            FastMixSDK.getInstance().getContext(), commonBean.getUrl(), commonBean.getId());
    }

    /**
     * 暂停音频播放
     * @param params
     */
    public void pauseAudioFromUrl(JSONObject params) {
        Logger.i("ZxMethodApi#pauseAudioFromUrl");
        CommonBean commonBean = parseParams(params.toString());
        ZxAudioRealize.getInstance().pausePlay(commonBean.getId());
    }

    /**
     * 恢复音频播放
     * @param params
     */
    public void resumeAudioFromUrl(JSONObject params) {
        Logger.i("ZxMethodApi#resumeAudioFromUrl");
        CommonBean commonBean = parseParams(params.toString());
        ZxAudioRealize.getInstance().restartPlay(commonBean.getId());
    }

    /**
     * 停止音频播放
     * @param params
     */
    public void stopAudioFromUrl(JSONObject params) {
        Logger.i("ZxMethodApi#stopAudioFromUrl");
        CommonBean commonBean = parseParams(params.toString());
        ZxAudioRealize.getInstance().stopPlay(commonBean.getId());
    }

    /**
     * 删除音频文件夹
     */
    public void deleteAudioDir() {
        Logger.i("ZxMethodApi#deleteAudioDir");
        ZxAudioRealize.getInstance().deleteAudioDir();
    }

    /**
     * 账号设置
     * @param params
     */
    public void showAccountSettingView(JSONObject params) {
        ZxMethodRealize.getInstance().shareAppMessage(params);

    }

    /**
     * 重启游戏
     */
    public void restartApp() {
        Logger.i("ZxMethodApi#restartApp");
        // Restarting needs an application Context, which comes from FastMixSDK. exitApp does not
        // pass one.
        ZxMethodRealize.getInstance().restartApp(FastMixSDK.getInstance().getContext());
    }

    /**
     * 退出游戏
     */
    public void exitApp() {
        Logger.i("ZxMethodApi#exitApp");
        ZxMethodRealize.getInstance().exitApp();
    }

    /**
     * 分享入口
     */
    public void shareAppMessage(JSONObject params) {
        // params is passed through as a JSONObject and is not converted to a CommonBean first.
        ZxMethodRealize.getInstance().shareAppMessage(params);
    }
}
