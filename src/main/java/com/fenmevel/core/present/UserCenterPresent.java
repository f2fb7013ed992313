/*
 * Performs account-center requests through SDKConnectorImpl: password reset, phone binding and
 * unbinding, and the voucher list. The first three share one pattern. Each shows a
 * yj_LoginDialog-styled progress dialog, dismisses it when the request finishes, and passes any
 * non-null response to the IActionContainer under a fixed action code. The voucher list instead
 * updates shared state in YLManager.
 */
package com.fenmevel.core.present;

import android.content.Context;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.base.ActionCode;
import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.dialog.progress.CustProgressDialog;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.model.VoucherItem;
import com.fenmevel.core.network.callback.RequestCallback;

import java.util.List;

public class UserCenterPresent {

    private Context mContext;
    /**
     * Must be set with setActionContainer before a response returns, because the callbacks use it
     * without a null check.
     */
    private IActionContainer mActionContainer;

    public UserCenterPresent(Context mContext) {
        this.mContext = mContext;
    }

    public void setActionContainer(IActionContainer actionContainer) {
        this.mActionContainer = actionContainer;
    }

    /**
     * 重设密码
     */
    public void resetPassword(String uid, String oldPwd, String newPwd, String token) {
        final CustProgressDialog dialog = new CustProgressDialog(mContext, ResLoader.get(mContext).style(
                "yj_LoginDialog"));
        dialog.show();
        // The container receives the whole response, so the screen listening for
        // ACTION_RESET_PASSWORD_BY_OLDPASSWORD has to judge success from it.
        SDKConnectorImpl.getInstance().resetPassword(uid, oldPwd, newPwd, token, new RequestCallback<BaseBean<UserBean>>() {
            @Override
            public void onRequestFinished(String key, BaseBean<UserBean> bean) {
                dialog.dismiss();
                if (bean != null) {
                    mActionContainer.notifyDataChanged(ActionCode.ACTION_RESET_PASSWORD_BY_OLDPASSWORD, bean);
                }
            }
        });
    }

    /**
     * 绑定手机
     *
     * @param phone           手机号码
     * @param verifyCode      验证码
     */
    public void bindPhone(String phone, String verifyCode) {
        final CustProgressDialog dialog = new CustProgressDialog(mContext, ResLoader.get(mContext).style(
                "yj_LoginDialog"));
        dialog.show();
        SDKConnectorImpl.getInstance().bindPhone(phone, verifyCode, new RequestCallback<BaseBean>() {
            @Override
            public void onRequestFinished(String key, BaseBean bean) {
                // Dismissing first keeps the dialog from staying open when the response is null.
                dialog.dismiss();
                if (bean != null) {
                    mActionContainer.notifyDataChanged(ActionCode.ACTION_REQUEST_BIND_PHONE, bean);
                }
            }
        });
    }

    /**
     * 解绑手机
     *
     * @param oldMobile  原手机号码
     * @param verifyCode 验证码
     */
    public void unbindPhone(String oldMobile, String verifyCode) {
        final CustProgressDialog dialog = new CustProgressDialog(mContext, ResLoader.get(mContext).style(
                "yj_LoginDialog"));
        dialog.show();
        // Same flow as bindPhone, but reported as ACTION_REQUEST_UN_BIND_PHONE so screens can tell
        // the two apart.
        SDKConnectorImpl.getInstance().unbindPhone(oldMobile, verifyCode, new RequestCallback<BaseBean>() {
            @Override
            public void onRequestFinished(String key, BaseBean bean) {
                dialog.dismiss();
                if (bean != null) {
                    mActionContainer.notifyDataChanged(ActionCode.ACTION_REQUEST_UN_BIND_PHONE, bean);
                }
            }
        });
    }

    /**
     * 获取红点数量
     */
    public void userVoucherList(){
       SDKConnectorImpl.getInstance().userVoucherList(new RequestCallback<List<VoucherItem>>() {
           @Override
           public void onRequestFinished(String key, List<VoucherItem> response) {
               // A null response leaves the previously stored list untouched. An empty one still
               // replaces it and sets the count to 0.
               if(response!=null){
                   // The list is stored before the floating view gets its size; for example, 3
                   // vouchers set the count to 3.
                   YLManager.getInstance().setVoucherItemList(response);
                   YLManager.getInstance().updateFloat(response.size());
               }
           }
       });
    }


}
