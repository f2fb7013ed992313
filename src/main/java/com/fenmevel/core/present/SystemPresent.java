/*
 * Requests verification codes, password recovery and event reports through SDKConnectorImpl. Each
 * non-null response goes to the IActionContainer, which must be set beforehand with
 * setActionContainer.
 */
package com.fenmevel.core.present;

import android.content.Context;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.base.ActionCode;
import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.dialog.progress.CustProgressDialog;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.network.callback.RequestCallback;

public class SystemPresent {

    private Context mContext;
    private IActionContainer mActionContainer;

    public SystemPresent(Context mContext) {
        this.mContext = mContext;
    }

    public void setActionContainer(IActionContainer actionContainer) {
        this.mActionContainer = actionContainer;
    }

    /**
     * 获取验证码
     */
    public void getVerification(final int actionCode, DriveEnum driveEnum, VerifyEnum verifyEnum, String account) {
        // A progress dialog styled from the yj_LoginDialog resource stays on screen for the
        // duration of the request.
        final CustProgressDialog dialog = new CustProgressDialog(mContext, ResLoader.get(mContext).style(
                "yj_LoginDialog"));
        dialog.show();
        SDKConnectorImpl.getInstance().getVerificationCode(driveEnum, verifyEnum, account, new RequestCallback<BaseBean>() {
            @Override
            public void onRequestFinished(String key, BaseBean bean) {
                // The dialog is dismissed before the null check, so it closes even when no
                // response arrives.
                dialog.dismiss();
                if (bean != null) {
                    // Echoes the caller's actionCode, so one request method serves several screens
                    // that each listen for their own code.
                    mActionContainer.notifyDataChanged(actionCode, bean);
                }
            }
        });
    }

    /**
     * 通过验证码找回密码
     */
    public void findPasswordByVerify(String phone, String password, String verifyCode) {
        // No progress dialog is shown here, and the result always comes back as
        // ACTION_FIND_PASSWORD.
        SDKConnectorImpl.getInstance().findPasswordByVerify(phone, password, verifyCode, new RequestCallback<BaseBean>() {
            @Override
            public void onRequestFinished(String key, BaseBean bean) {
                if (bean != null) {
                    mActionContainer.notifyDataChanged(ActionCode.ACTION_FIND_PASSWORD, bean);
                }
            }
        });
    }

    /**
     * 上报数据
     */
    public void reportedData(String eventType, String phoneNum, String extra) {
        // No callback is passed, so nothing from this report reaches the container.
        SDKConnectorImpl.getInstance().reportedData(eventType, phoneNum, extra);
    }
}
