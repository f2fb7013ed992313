/*
 * Registers a new account by username and password in a dialog, with live length and match checks
 * and links to phone registration or account login. getInstance keeps one dialog per activity, and
 * onCreateView binds the views, installs the character filter and asks the server for a random
 * account to prefill. Edits pass through updateView and onTextEmpty into the base class state,
 * which checkRegisteredInfo later reads via getEditState. A valid register click sends the trimmed
 * values through LoginPresent, and the result comes back in notifyDataChanged, which also clears
 * the cached instance.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.present.LoginPresent;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.ToastUtils;

public class YJRegisterByAccountDialog extends YJBaseRegisterDialog {

    private static final String TAG = "YJRegisterByAccountDialog";
    /**
     * Shared cached dialog; it is replaced when a different activity asks for it and set to null
     * once registration reports back, so the next request builds a fresh one.
     */
    private static YJRegisterByAccountDialog instance;

    private EditText etAccount;
    private EditText etPassword;
    private EditText etConfirm;
    private ImageView ivDeleteAccount;
    private ImageView ivDeletePassword;
    private ImageView ivDeleteConfirm;

    private Button btnRegister;
    private boolean isRegistering = false;

    private View viewRegPhone;
    private View viewAccountLogin;

    public YJRegisterByAccountDialog(Context context) {
        super(context);
    }

    /**
     * Returns the cached dialog when it belongs to the same activity; otherwise it builds a new
     * one, so a dialog is not reused across activities. The class lock stops two threads from each
     * creating an instance.
     */
    public static YJRegisterByAccountDialog getInstance(Context context) {
        synchronized (YJRegisterByAccountDialog.class) {
            if (instance == null || instance.getActivity() != context)
                instance = new YJRegisterByAccountDialog(context);
        }

        return instance;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yl_register");
    }

    @Override
    protected void onCreateView(View contentView) {
        LogUtil.i(TAG, "YJRegisterByAccountDialog onCreateView");
        setTitleText(loadString("yj_title_register_text"));
        etAccount = (EditText) contentView.findViewById(loadId("gr_account_register_account_dialog"));
        etPassword = (EditText) contentView.findViewById(loadId("gr_account_register_password_dialog"));
        etConfirm = (EditText) contentView.findViewById(loadId("et_account_register_confirm_password"));
        ivDeleteAccount = (ImageView) contentView.findViewById(loadId("gr_register_del_account_dialog"));
        ivDeleteAccount.setOnClickListener(this);
        ivDeletePassword = (ImageView) contentView.findViewById(loadId("gr_register_del_password_dialog"));
        ivDeletePassword.setOnClickListener(this);

        ivDeleteConfirm = (ImageView) contentView.findViewById(loadId("iv_register_del_confirm_password"));
        // The confirm field and its clear icon are optional in the layout, so every later use of
        // them is null-checked.
        if (ivDeleteConfirm != null) {
            ivDeleteConfirm.setOnClickListener(this);
        }

        // initEditText must run after the fields and clear icons are found, because initInputMap
        // registers those references with the base class.
        initEditText();
        btnRegister = (Button) contentView.findViewById(loadId("gr_account_register_log_dialog"));
        btnRegister.setOnClickListener(this);

        viewRegPhone = contentView.findViewById(loadId("yj_layout_phone_register"));
        viewRegPhone.setOnClickListener(this);

        viewAccountLogin = contentView.findViewById(loadId("yj_register_account_login"));
        viewAccountLogin.setOnClickListener(this);

        // 请求随机账号
        SDKConnectorImpl.getInstance().getRandomAccount(getActivity(), new RequestCallback() {
            @Override
            public void onRequestFinished(String action, Object obj) {
                // The prefilled username and password arrive asynchronously, and a null result
                // leaves the fields unchanged. The confirm field is never filled here, so the user
                // still has to retype the password.
                if (obj != null) {
                    RandomAccountBean accountBean = (RandomAccountBean) obj;
                    etAccount.setText(accountBean.getUsername());
                    etPassword.setText(accountBean.getPassword());
                }
            }
        });
    }

    @Override
    protected void onTextEmpty(EditText editText) {
        // Runs when a field is cleared: the emptied field goes back to updateState(true), and the
        // confirm field is either reset the same way when empty or re-checked through updateView.
        if ((editText != null)
                && TextUtils.isEmpty(editText.getText())) {
            updateState(true, editText);
            if (etConfirm != null) {
                if (TextUtils.isEmpty(etConfirm.getText())) {
                    updateState(true, etConfirm);
                } else {
                    updateView(etConfirm);
                }
            }
        }
    }

    @Override
    protected void updateView(EditText editText) {
        // The account must be 6 to 20 characters long; for example, "abc12" (5 characters) sets
        // the false state, and "player_01" (9 characters) sets the true state.
        if (editText == etAccount) {
            if ((editText.getText().length() < 6)
                    || (editText.getText().length() > 20))
                updateState(false, etAccount);
            else
                updateState(true, etAccount);
        } else {
            // Password and confirm use a 6 to 18 range instead, and any other field that reaches
            // this branch is set to the true state.
            if (((editText == etPassword) || (editText == etConfirm))
                    && ((editText != null)
                    && (((editText.getText().length() < 6)) || (editText.getText().length() > 18)))) {
                updateState(false, editText);
            } else {
                updateState(true, editText);
                if (etConfirm != null) {
                    // When both passwords are filled, the confirm state follows an exact string
                    // match, so a valid edit to the password also re-marks the confirm field. For
                    // example, "abc123" against "abc124" sets confirm to false.
                    if ((!TextUtils.isEmpty(etPassword.getText()))
                            && (!TextUtils.isEmpty(etConfirm.getText()))) {
                        if (etPassword.getText().toString().equals(etConfirm.getText().toString()))
                            updateState(true, etConfirm);
                        else {
                            updateState(false, etConfirm);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initInputMap() {
        addEditText(etAccount, ivDeleteAccount);
        addEditText(etPassword, ivDeletePassword);
        if (etConfirm != null)
            addEditText(etConfirm, ivDeleteConfirm);
    }

    private void initEditText() {
        initInputMap();

        // All three fields share one filter that drops any character other than ASCII letters,
        // digits and underscore, so spaces or symbols in typed or pasted text are removed.
        LoginFilter.UsernameFilterGeneric accountFilter = new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char ch) {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_".indexOf(ch) != -1;
            }
        };

        etAccount.setFilters(new InputFilter[]{accountFilter});
        etPassword.setFilters(new InputFilter[]{accountFilter});
        if (etConfirm != null)
            etConfirm.setFilters(new InputFilter[]{accountFilter});
    }

    @Override
    public void onClick(View v) {
        // The superclass onClick runs first; the branches below compare against this dialog's own
        // views.
        super.onClick(v);
        if (v == ivDeleteAccount) {
            etAccount.setText("");
            updateState(true, etAccount);
        } else if (v == ivDeletePassword) {
            etPassword.setText("");
            updateState(true, etPassword);
        } else if (v == ivDeleteConfirm) {
            etConfirm.setText("");
            updateState(true, etConfirm);
        } else if (v == btnRegister) {
            // The fields are unfocused and the trimmed account and password are sent only when
            // every check passes.
            if (checkRegisteredInfo()) {
                etAccount.clearFocus();
                etPassword.clearFocus();
                if (etConfirm != null)
                    etConfirm.clearFocus();

                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                toRegister(account, password);
            }
        } else if (v == viewRegPhone) {
            dismiss();
            YJLoginByPhoneDialog regPhoneDialog = new YJLoginByPhoneDialog(getActivity());
            regPhoneDialog.setShowCloseButton(false);
            regPhoneDialog.show();
        } else if (v == viewAccountLogin) {
            // Account login is blocked when the package settings report allow_acc_login as 0; the
            // toast is shown and this dialog stays open.
            if (YLManager.getInstance().getPackageDetailBean().getAllow_acc_login() == 0) {
                ToastUtils.toastShow(getActivity(), "登录已关闭");
                return;
            }
            dismiss();
            YJLoginDialog loginDialog = YJLoginDialog.getInstance(getActivity());
            loginDialog.setShowCloseButton(false);
            loginDialog.show();
        }
    }

    @Override
    protected boolean checkRegisteredInfo() {
        // Checks run in a fixed order and stop at the first failure: account, password, empty
        // confirm, then a confirm in the false state, so each click shows one toast. The account
        // message is formatted with the limits 6 and 20. Each check relies on the state last set
        // by updateView or updateState.
        if ((TextUtils.isEmpty(etAccount.getText()))
                || (!getEditState(etAccount))) {
            ToastUtils.toastShow(getContext(), String.format(getContext().getString(loadString("yj_account_must_be_text")), 6, 20));
            updateView(etAccount);
            return false;
        }

        if ((TextUtils.isEmpty(etPassword.getText()))
                || (!getEditState(etPassword))) {
            ToastUtils.toastShow(getContext(), getPasswordShortNumericalTips());
            updateView(etPassword);
            return false;
        }

        if ((etConfirm != null)
                && TextUtils.isEmpty(etConfirm.getText())) {
            ToastUtils.toastShow(getContext(), getEnterPasswordAgainTips());
            updateState(false, etConfirm);
            return false;
        }

        if ((etConfirm != null)
                && (!getEditState(etConfirm))) {
            ToastUtils.toastShow(getContext(), getPasswordNotIdenticalTips());
            updateState(false, etConfirm);
            return false;
        }

        // The base class checks run only after this dialog's own checks pass.
        return super.checkRegisteredInfo();
    }

    private void toRegister(String account, String password) {
        // This dialog is the action container, so the presenter's result arrives through
        // notifyDataChanged.
        LoginPresent present = new LoginPresent(getActivity());
        present.setActionContainer(this);
        present.register(account, password);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press clears the registering flag; only the back key also calls exitRegister.
        isRegistering = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitRegister();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void close() {
        super.close();
    }

    private void exitRegister() {
    }

    @Override
    public void notifyDataChanged(int action, Object obj) {
        // The action code is not checked here. The field text is passed untrimmed, while
        // toRegister sent trimmed values. Nulling instance makes the next getInstance build a new
        // dialog.
        onRegisterSuccess(obj, etAccount.getText().toString(), etPassword.getText().toString());
        instance = null;
    }
}
