package com.fast.mixsdk.impl;

import android.widget.Toast;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IPay;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.utils.FastUtils;

public class DefaultPay implements IPay {

    /**
     * hasMethod accepts only these three names; any other name, such as "login", is reported as
     * unsupported.
     */
    private String[] supportMethods = new String[]{
            "pay",
            "recharge",
            "getBalance"
    };

    private void tip(String msg) {
        Toast.makeText(FastMixSDK.getInstance().getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean hasMethod(String name) {
        return FastUtils.contain(supportMethods, name);
    }

    @Override
    public void pay(FastPayParams params) {
        tip("调用[支付]接口成功(母包)");
    }

}
