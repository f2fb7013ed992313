package com.fast.mixsdk.impl;

import android.widget.Toast;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IHtp;
import com.fast.mixsdk.listener.FastCommonCallback;

public class DefaultHtp implements IHtp {

    private void tip(String msg) {
        Toast.makeText(FastMixSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The callback is never called.
     */
    @Override
    public void init(FastCommonCallback callback) {
        tip("调用[Htp初始化接口]接口成功(母包)");
    }

    @Override
    public void htpLogout() {
        tip("调用[Htp登出接口]接口成功(母包)");
    }

    /**
     * All seven role and server arguments are ignored.
     */
    @Override
    public void htpReport(String eventType, String accountId, String roleId, String roleName,
                          String serverId, String serverName, String gear) {
        tip("调用[Htp提交角色信息接口]接口成功(母包)");
    }
}
