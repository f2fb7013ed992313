/*
 * Reuses the phone-number flow of YJRegisterByPhoneDialog for phone login, redirecting the
 * parent's code and submit steps to a LOGIN-type code request and a phoneLogin call. Presenter
 * results come back through notifyDataChanged. That method hands the login result to
 * onRegisterSuccess and turns the code result into a toast and code-button state. Two extra views
 * switch to account login or account registration, each gated by flags on YLManager's package
 * detail bean.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.base.ActionCode;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.present.LoginPresent;
import com.fenmevel.core.present.SystemPresent;
import com.fenmevel.core.utils.DevUtils;
import com.fenmevel.core.utils.ToastUtils;

public class YJLoginByPhoneDialog extends YJRegisterByPhoneDialog {

    private View accountLogin;
    private View accountRegister;
    private TextView kefuView;

    public YJLoginByPhoneDialog(Activity act) {
        super(act);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yl_login_by_phone");
    }

    @Override
    protected void onCreateView(View v) {
        // The parent sets up the shared phone and code views first, then the title is replaced
        // with the phone-login string.
        super.onCreateView(v);
        setTitleText(loadString("hx_phone_login"));

        accountLogin = v.findViewById(loadId("gr_account_login"));
        accountRegister = v.findViewById(loadId("gr_account_reg"));

        accountLogin.setOnClickListener(this);
        accountRegister.setOnClickListener(this);

        // Any exception from the lookup or the TextView cast is swallowed, leaving kefuView null.
        try {
            kefuView = (TextView) v.findViewById(loadId("gr_tv_register_kefu"));
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        // The parent handles its own views first; the branches below match only the two views
        // added here.
        super.onClick(v);
        if (v == accountLogin) {
            // A flag of 0 blocks the switch with a toast and keeps this dialog open. Any other
            // value dismisses it and shows account login without a close button.
            if (YLManager.getInstance().getPackageDetailBean().getAllow_acc_login() == 0) {
                ToastUtils.toastShow(getActivity(), "登录已关闭");
                return;
            }
            dismiss();
            YJLoginDialog login = YJLoginDialog.getInstance(getActivity());
            login.setShowCloseButton(false);
            login.show();
        } else if (v == accountRegister) {
            // The emulator check runs before the registration flag. On an emulator with
            // allow_simulate 0, the device message shows even when registration is also closed.
            if (DevUtils.isEmulator(getActivity()) && YLManager.getInstance().packageDetailBean.getAllow_simulate() == 0) {
                ToastUtils.toastShow(getActivity(), "请使用手机设备注册！");
                return;
            }
            if (YLManager.getInstance().getPackageDetailBean().getAllow_acc_reg() == 0) {
                ToastUtils.toastShow(getActivity(), "注册已关闭");
                return;
            }
            dismiss();
            YJRegisterByAccountDialog register = YJRegisterByAccountDialog.getInstance(getActivity());
            register.setShowCloseButton(false);
            register.show();
        }
    }

    @Override
    protected void sendReqVerificationCode(String mobile) {
        // A new presenter is built for every request and given this dialog as its action
        // container.
        SystemPresent mSystemPresent = new SystemPresent(getActivity());
        mSystemPresent.setActionContainer(this);
        // The action code must match the case in notifyDataChanged that handles the code
        // result.
        mSystemPresent.getVerification(ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER_CODE,
                DriveEnum.MOBILE, VerifyEnum.LOGIN, mobile);
    }

    @Override
    protected void sendRegAction(String mobile, String code) {
        // The parent's register step becomes phoneLogin with the entered mobile and code.
        LoginPresent mPresent = new LoginPresent(getActivity());
        mPresent.setActionContainer(this);
        mPresent.phoneLogin(mobile, code);
    }

    @Override
    public void notifyDataChanged(int action, Object result) {
        // The parent sees every action first; the cases below add the login-specific handling.
        super.notifyDataChanged(action, result);
        switch (action) {
            case ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER://登录回调
                // The phone number is read from the input field when the callback arrives, and an
                // empty string is passed as the third argument.
                onRegisterSuccess(result, etPhone.getText().toString(), "");
                break;
            case ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER_CODE://获取验证码回调
                BaseBean model = (BaseBean) result;
                // Only a non-null BaseBean with code 200 counts as sent and passes false to
                // updateCodeState. A null result or any other code passes true.
                if (model != null && model.getCode() == 200) {
                    ToastUtils.toastShow(getContext(), "验证码已发送");
                    updateCodeState(false);
                } else {
                    updateCodeState(true);
                }

                break;
        }
    }
}
