/*
 * Registers an account by phone number and verification code, with a get-code button that counts
 * down before it can be pressed again. onClick validates the phone, and for registering also the
 * code and the optional password, before calling sendReqVerificationCode or sendRegAction, which
 * subclasses fill in. Results arrive in notifyDataChanged keyed by action code. A failed code
 * request re-enables the button, and a finished registration resets the countdown and reports the
 * phone and password through onRegisterSuccess.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmevel.core.base.ActionCode;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.StringUtils;
import com.fenmevel.core.utils.ToastUtils;

public class YJRegisterByPhoneDialog extends YJBaseRegisterDialog {
    private static final String TAG = "YJRegisterByPhoneDialog";
    protected EditText etPhone;
    protected EditText etCode;
    protected EditText etPassword;
    protected Button btnRegister;
    protected Button btnGetCode;

    protected View viewRegAccount;

    public YJRegisterByPhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("");
    }

    @Override
    protected void onCreateView(View contentView) {
        setTitleText(loadString("yj_title_register_phone_text"));

        etPhone = (EditText) contentView.findViewById(loadId("yj_et_register_phone"));
        etCode = (EditText) contentView.findViewById(loadId("yj_et_register_code"));
        btnGetCode = (Button) contentView.findViewById(loadId("yj_btn_get_verify_code"));
        btnGetCode.setOnClickListener(this);

        etPassword = (EditText) contentView.findViewById(loadId("yj_et_register_password"));
        btnRegister = (Button) contentView.findViewById(loadId("yj_btn_register_phone"));
        btnRegister.setOnClickListener(this);

        viewRegAccount = contentView.findViewById(loadId("yj_layout_account_register"));
        // The link back to account registration is optional in the layout; clicking it only
        // dismisses this dialog.
        if(viewRegAccount != null) {
            viewRegAccount.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnGetCode) {
            // The code field gets focus and the code is requested only after the phone passes
            // checkPhoneInput.
            if (checkPhoneInput()) {
                etCode.requestFocus();
                sendReqVerificationCode(etPhone.getText().toString());
            }
        } else if (v == btnRegister) {
            if (checkRegisteredInfo()) {
                etPhone.clearFocus();
                if (etPassword != null) {
                    etPassword.clearFocus();
                }
                etCode.clearFocus();
                String account = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                // The verification code, not the password, goes to the register call; the password
                // is read later in notifyDataChanged.
                toRegister(account, code);
            }
        } else if (v == viewRegAccount) {
            dismiss();
        }
    }

    /**
     * Trims the number, then rejects it if it is empty or if StringUtils.isChinaPhone refuses it,
     * each case with its own toast.
     */
    protected boolean checkPhoneInput() {
        String account = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toastShow(getContext(), "请填写手机号码");
            return false;
        } else if (!StringUtils.isChinaPhone(account)) {
            ToastUtils.toastShow(getContext(), "手机号码格式错误");
            return false;
        }

        return true;
    }

    @Override
    protected boolean checkRegisteredInfo() {
        if (!checkPhoneInput()) {
            return false;
        }

        if (TextUtils.isEmpty(etCode.getText())) {
            ToastUtils.toastShow(getContext(), "验证码不能为空");
            return false;
        }

        // The password field is optional; when present, its length must be 6 to 18, so a
        // 5-character password fails.
        if (etPassword != null
                && (etPassword.getText().length() < 6
                || etPassword.getText().length() > 18)) {
            ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
            return false;
        }

        return super.checkRegisteredInfo();
    }

    private void toRegister(String account, String code) {
        sendRegAction(account, code);
    }

    protected void sendRegAction(String account, String code) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        exitRegister();
    }

    // 标志是否正在注册
    private boolean isRegistering = false;

    /**
     * Counts down 60 seconds in 1-second ticks. The field is built with the dialog, but its
     * callbacks use btnGetCode, which exists only after onCreateView.
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds by integer division; for example, 42,700 ms left
            // gives 42.
            btnGetCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            updateCodeState(true);
        }
    };

    protected void sendReqVerificationCode(String account) {

    }

    private void exitRegister() {
        isRegistering = false;
        updateCodeState(true);
    }

    /**
     * Disabling the button starts the countdown; enabling it restores the label and cancels any
     * running countdown, which is how both the timer's end and exitRegister unlock it. It needs
     * onCreateView to have run, since btnGetCode is dereferenced.
     */
    protected final void updateCodeState(boolean isEnabled) {
        btnGetCode.setEnabled(isEnabled);
        if (isEnabled) {
            btnGetCode.setText(loadString("yj_get_verification_code_text"));
            if (timer != null) {
                timer.cancel();
            }
        } else {
            if (timer != null) {
                timer.start();
            }
        }
    }

    @Override
    public void notifyDataChanged(int action, Object obj) {
        if (action == ActionCode.ACTION_GET_REGISTER_VERIFICATION_CODE) {
            BaseBean baseBean = (BaseBean) obj;
            // Only a non-null result with code 200 counts as sent; anything else unlocks the
            // button at once so the user can retry.
            if (baseBean != null && baseBean.getCode() == 200) {
                ToastUtils.toastShow(getContext(), "验证码已发送");
            } else {
                updateCodeState(true);
            }
        } else if (action == ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE) {
            exitRegister();

            String account = etPhone.getText().toString().trim();
            // With no password field in the layout, an empty string is reported as the password.
            String pwd = etPassword != null ? etPassword.getText().toString().trim() : "";
            onRegisterSuccess(obj, account, pwd);
        }
    }
}
