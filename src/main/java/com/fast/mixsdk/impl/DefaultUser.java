package com.fast.mixsdk.impl;

import android.widget.Toast;

import com.fast.mixsdk.FastCode;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IUser;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.utils.FastUtils;

import org.json.JSONObject;

public class DefaultUser implements IUser {

    /**
     * Creating this object is itself the init-success signal. onResult fires once per new
     * instance.
     */
    public DefaultUser() {
        FastMixSDK.getInstance().onResult(FastCode.INIT_SUCCESS, "创建默认用户类成功！");
    }

    private void tip(String msg) {
        Toast.makeText(FastMixSDK.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void dealProductList(String productList) {
        tip("调用[dealProductList]接口成功(母包)");
    }

    /**
     * The toast is shown before the exit call. Whatever exitSDK does, the message has already been
     * queued.
     */
    @Override
    public void exit() {
        tip("调用[退出]接口成功(母包)");
        FastUtils.exitSDK(FastMixSDK.getInstance().getContext());
    }

    @Override
    public void extendFunc(String method, JSONObject json) {
        tip("调用[扩展方法]接口成功(母包)");
    }

    /**
     * Always null, so callers must handle a missing extension.
     */
    @Override
    public String getSDKExtension() {
        return null;
    }

    /**
     * Claims support for every method name.
     */
    @Override
    public boolean hasMethod(String name) {
        return true;
    }

    @Override
    public void login() {
        tip("调用[登录]接口成功(母包)");
    }

    @Override
    public void logout() {
        tip("调用[登出]接口成功(母包)");
    }

    @Override
    public void notifyNative(int id, String content) {
        tip("调用[notifyNative]接口成功(母包)");
    }

    /**
     * Intentionally does nothing and shows no toast, unlike the other methods.
     */
    @Override
    public void setLoginExtension(String extension) {

    }

    @Override
    public void submitGameData(FastGameData data) {
        tip("调用[提交游戏数据]接口成功(母包)");
    }

    @Override
    public void switchAccount() {
        tip("调用[切换账号]接口成功(母包)");
    }
}
