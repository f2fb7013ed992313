/*
 * Singleton of general game helpers. It reports the system language through FastMixSDK.onResult,
 * vibrates for 400 ms, restarts or exits the app, and opens the system share sheet. Every method
 * except restartApp takes its Context from FastMixSDK, so the SDK must already hold one.
 */
package com.zx.common.realize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.fast.mixsdk.FastCode;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.utils.RebootAPPUtil;
import com.google.gson.Gson;
import com.zx.common.bean.CommonBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

/**
 * 通用方法实现
 */
public class ZxMethodRealize {

    /**
     * 振动时长（毫秒）
     */
    private static final long VIBRATE_TIME = 400;

    /**
     * Holder class: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Realize {
        private static final ZxMethodRealize instance = new ZxMethodRealize();
    }

    private ZxMethodRealize() {
    }

    public static ZxMethodRealize getInstance() {
        return Realize.instance;
    }

    /**
     * 获取系统语言，结果通过onResult返回：{"func_name":"getSystemLangCode","data":"zh"}
     */
    public void getSystemLangCode() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("func_name", "getSystemLangCode");
        // getLanguage gives only the language part, for example "zh" for both zh_CN and zh_TW.
        result.put("data", Locale.getDefault().getLanguage());
        FastMixSDK.getInstance().onResult(FastCode.EXTENDFUNC_SUC, new Gson().toJson(result));
    }

    /**
     * 振动
     */
    public void vibrator(CommonBean commonBean) {
        Vibrator vibrator = (Vibrator) FastMixSDK.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // API 26 and up use a one-shot VibrationEffect at the default amplitude, and older
        // releases use the plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_TIME, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATE_TIME);
        }
    }

    /**
     * 重启游戏：重新打开启动页并结束当前进程
     */
    public void restartApp(Activity activity) {
        // The current activity is finished before RebootAPPUtil starts the app again.
        activity.finish();
        RebootAPPUtil.reStartApp(activity);
    }

    /**
     * 退出游戏
     */
    public void exitApp() {
        FastUtils.exitSDK(FastMixSDK.getInstance().getContext());
    }

    /**
     * 分享：用系统分享面板分享传入的文字（"title"，没有则为整个参数）
     */
    public void shareAppMessage(JSONObject params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares "title" when present and otherwise the whole JSON text. For example,
        // {"title":"hi"} shares "hi", and {"desc":"x"} shares {"desc":"x"}.
        intent.putExtra(Intent.EXTRA_TEXT, params.optString("title", params.toString()));
        FastMixSDK.getInstance().getContext().startActivity(Intent.createChooser(intent, null));
    }
}
