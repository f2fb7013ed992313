/*
 * Shows an account-and-password login dialog, keeps one shared instance per activity, and hands
 * checked credentials to LoginPresent. The constructor loads the locally stored accounts.
 * onCreateView binds the widgets and applies the account, password and auto-login values that the
 * setters cached earlier. onClick sends each tappable view to login, registration, phone login,
 * password recovery or field clearing. A popup list under the account row offers the stored
 * accounts, and the fields pop and isShow, reset together by closePopWindow, track whether it
 * exists and is visible; when no accounts are stored, the first window focus may save a screenshot
 * of the filled-in dialog.
 */
package com.fenmevel.core.dialog;

import android.Manifest;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.impl.SDKLoginCredentialsImpl;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.present.LoginPresent;
import com.fenmevel.core.utils.DevUtils;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.ScreenUtils;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.Utils;

import java.util.List;

public class YJLoginDialog extends YJBaseRegisterDialog implements View.OnClickListener {

    private TextView tvForgetPassword;
    private EditText etAccount;
    private EditText etPassword;
    private Button btnLogin;
    private ImageView ivDeleteAccount, ivDeletePassword;
    private View registerView;
    private View ivLoginMore;
    private CheckBox cbAutoLogin;
    private CheckBox cbShowPassWord;
    private View viewGuestLogin;
    private ImageView btnClose;
    /**
     * Values from setAccountText and setPasswordText are cached here, because those setters may
     * run before onCreateView has created the EditTexts; onCreateView copies them in.
     */
    private String mAccountText;
    private String mPasswordText;
    /**
     * Defaults to true and is copied into the auto-login checkbox when the view is built; setAuto
     * updates both.
     */
    private boolean isAuto = true;
    private ListView mListView;
    /**
     * The history adapter reads this list directly on every getCount and getView call, so setList
     * changes what later refreshes show.
     */
    private List<AccountInfo> mLoginInfoList;
    /**
     * Null until the first tap on the more view. closePopWindow sets it back to null, so the next
     * tap builds a new PopupWindow around the existing mListView.
     */
    private PopupWindow pop;
    private View mLayout;
    private LoginHistoryAdapter mAdapter;
    private OnClickLoginListener onClickLoginListener;
    private View phoneLoginView;
    /**
     * Only read in onCreateView, so it must be set before the view is created to affect the
     * footer.
     */
    private boolean canRegister = true;
    private View footerView;
    private View tvCustomer;
    private TextView agreementTv;

    public YJLoginDialog(Context context) {
        super(context);
        // Stored accounts are loaded once here. Only setList replaces them later.
        mLoginInfoList = SDKLoginCredentialsImpl.getInstance(context)
                .getLocalAccountList();
    }


    private boolean isLogining = false;
    private boolean isShow = false;
    private CheckBox cbAgreement;

    public void setList(List<AccountInfo> mLoginInfoList) {
        this.mLoginInfoList = mLoginInfoList;
    }

    private static YJLoginDialog instance;

    /**
     * The cached dialog is reused only while its activity is the very same context object
     * (identity comparison). Any other context builds a new dialog and replaces the static
     * reference.
     */
    public static YJLoginDialog getInstance(Context context) {
        if (instance == null || instance.getActivity() != context) {
            instance = new YJLoginDialog(context);
        }
        return instance;
    }

    private static final String TAG = "YJLoginDialog";

    public void setOnClickLogin(OnClickLoginListener onClickLoginListener) {
        this.onClickLoginListener = onClickLoginListener;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yl_login");
    }

    @Override
    protected void onCreateView(View root) {
        // Chooses MATCH_PARENT when the dialog has a parent container and WRAP_CONTENT otherwise,
        // then passes that value to getCloseButton.
        int closeButtonAlign;
        if (getParentContainer() != null) {
            closeButtonAlign = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            closeButtonAlign = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        btnClose = (ImageView) getCloseButton(root, closeButtonAlign);
        // The close button may be absent, so the listener is attached only when one was found.
        if (btnClose != null) {
            btnClose.setOnClickListener(this);
        }
        setTitleText(loadString("yj_account_login_text"));
        showLogo(!isHideLogo());
        etAccount = (EditText) root.findViewById(loadId("gr_account_login_account"));
        etPassword = (EditText) root.findViewById(loadId("gr_account_login_password"));
        btnLogin = (Button) root.findViewById(loadId("gr_account_login_log"));
        btnLogin.setOnClickListener(this);

        registerView = root.findViewById(loadId("gr_account_reg"));
        registerView.setOnClickListener(this);

        phoneLoginView = root.findViewById(loadId("gr_phone_reg"));
        phoneLoginView.setOnClickListener(this);

        footerView = root.findViewById(loadId("yj_login_footer"));
        if (canRegister) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        ivLoginMore = root.findViewById(loadId("gr_account_login_more"));
        ivLoginMore.setOnClickListener(this);
        tvForgetPassword = (TextView) root.findViewById(loadId("gr_login_forget_password"));
        tvForgetPassword.setOnClickListener(this);
        cbAutoLogin = (CheckBox) root.findViewById(loadId("gr_cb_autologin"));
        tvCustomer = root.findViewById(loadId("yj_login_customer"));
        tvCustomer.setOnClickListener(this);

        mLayout = root.findViewById(loadId("gr_account_layout"));
        // Applies values cached by the setters before the view existed. An unset field receives
        // null.
        etAccount.setText(mAccountText);
        etPassword.setText(mPasswordText);
        cbAutoLogin.setChecked(isAuto);
        ivDeleteAccount = (ImageView) root.findViewById(loadId("gr_login_del_account"));
        ivDeleteAccount.setOnClickListener(this);
        ivDeletePassword = (ImageView) root.findViewById(loadId("gr_login_del_password"));
        ivDeletePassword.setOnClickListener(this);
        // The delete icon appears only when the field gains focus while holding text, and hides on
        // focus loss. Typing alone does not change it, and any focus change closes the history
        // popup.
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = etAccount.getText().toString();
                closePopWindow();
                if (!hasFocus) {
                    ivDeleteAccount.setVisibility(View.GONE);
                } else {
                    if (account != null && !account.equals("")) {
                        ivDeleteAccount.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = etPassword.getText().toString();
                closePopWindow();
                if (!hasFocus) {
                    ivDeletePassword.setVisibility(View.GONE);
                } else {
                    if (password != null && !password.equals("")) {
                        ivDeletePassword.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The show-password checkbox is optional in the layout. Its starting state is applied
        // once, and later toggles swap between the visible and hidden password variations. Each
        // variation is combined with TYPE_CLASS_TEXT because a variation has no effect without its
        // class.
        cbShowPassWord = (CheckBox) root.findViewById(loadId("gr_cbox_showpwd"));
        if (cbShowPassWord != null) {
            if (cbShowPassWord.isChecked()) {
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            cbShowPassWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
            });
        }

        applyDialogCompat();

        // With no close button, the dialog is made non-cancelable, so a back press cannot dismiss
        // it.
        if (!isShowCloseButton()) {
            this.setCancelable(false);
        }

    }


    private int regPattern = REG_PATTERN_BY_PHONE;


    /**
     * Constant values that setDefaultRegPattern accepts for regPattern, which defaults to the
     * phone pattern.
     */
    public static final int REG_PATTERN_BY_ACCOUNT = 100;
    public static final int REG_PATTERN_BY_PHONE = 101;

    public void setCanRegister(boolean canRegister) {
        this.canRegister = canRegister;
    }

    public void setDefaultRegPattern(int regPattern) {
        this.regPattern = regPattern;
    }

    @Override
    protected void jumpAgreement(String type) {
        super.jumpAgreement(type);
    }


    @Override
    public void onClick(View v) {
        if (v == btnClose) {
            dismiss();
        } else if (v == btnLogin) {
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            // Any open history popup is closed before validation, so a toast is not shown under
            // it.
            closePopWindow();
            // checkRegisteredInfo runs first, and short-circuiting means the length toasts appear
            // only if it passes. Each attempt builds a new LoginPresent, with this dialog as its
            // action container.
            if (checkRegisteredInfo() && checkLoginInputText(account, password)) {
                LoginPresent loginPresent = new LoginPresent(getActivity());
                loginPresent.setActionContainer(this);
                loginPresent.accountLogin(account, password);
            }
        } else if (v == registerView) {
            // Account registration is refused on an emulator when the package settings disallow
            // simulators, and again when account registration is switched off. Only after both
            // checks does this dialog close and the shared registration dialog open without a
            // close button.
            if (DevUtils.isEmulator(getActivity())&&YLManager.getInstance().packageDetailBean.getAllow_simulate() == 0) {
                ToastUtils.toastShow(getActivity(), "请使用手机设备注册！");
                return;
            }
            if(YLManager.getInstance().getPackageDetailBean().getAllow_acc_reg() == 0){
                ToastUtils.toastShow(getActivity(), "注册已关闭");
                return;
            }
            dismiss();

            YJRegisterByAccountDialog accountDialog = YJRegisterByAccountDialog.getInstance(getActivity());
            accountDialog.setShowCloseButton(false);
            accountDialog.show();
        } else if (v == phoneLoginView) {
            // A new phone-login dialog is created on every tap instead of a shared instance.
            dismiss();
            YJLoginByPhoneDialog loginByPhoneDialog = new YJLoginByPhoneDialog(getActivity());
            loginByPhoneDialog.setShowCloseButton(false);
            loginByPhoneDialog.show();
        } else if (v == ivLoginMore) {
            clickLoginMore();
        } else if (v == tvForgetPassword) {
            dismiss();
            YJFindPasswordDialog findPasswordDialog = new YJFindPasswordDialog(getActivity());
            findPasswordDialog.show();
        } else if (v == ivDeleteAccount) {
            // Clearing the account also clears the password, since a password without its account
            // is of no use.
            etAccount.setText("");
            etPassword.setText("");
            ivDeleteAccount.setVisibility(View.GONE);
        } else if (v == ivDeletePassword) {
            etPassword.setText("");
            ivDeletePassword.setVisibility(View.GONE);
        } else if (v == viewGuestLogin) {
            close();
        } else if (v != tvCustomer) {
            LogUtil.i(TAG, "handleAction default");
        }

    }

    /**
     * Toggles the history popup. With three stored accounts: the first tap creates the adapter and
     * ListView once, sizes the popup to mLayout's current width, shows it below mLayout and sets
     * isShow. A second tap hides it but keeps pop, and a third shows it again. Nothing happens
     * when the list is null or empty.
     */
    private void clickLoginMore() {
        if (mLoginInfoList == null) {
            return;
        }
        if (mLoginInfoList.size() < 1) {
            return;
        }
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(getActivity());
                mListView.setAdapter(mAdapter);
            }
            pop = new PopupWindow(mListView, mLayout.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.showAsDropDown(mLayout);
            isShow = true;
        } else {
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else {
                if (!isShow) {
                    pop.showAsDropDown(mLayout);
                    isShow = true;
                }
            }
        }
    }

    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            LogUtil.i(TAG, "mLoginInfoList size:" + mLoginInfoList.size());

        }

        public int getCount() {
            return mLoginInfoList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a Holder stored in the view tag. Each bound row and its
         * children get the row position as their id. The checkmark shows only when the row name
         * equals the current account text exactly.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Holder holder = null;
            final String name = mLoginInfoList.get(position).getName();
            final String password = mLoginInfoList.get(position).getPassword();
            if (convertView == null) {
                convertView = mInflater.inflate(loadLayout("yj_login_history_popup"), null);

                holder = new Holder();
                holder.view = (TextView) convertView
                        .findViewById(loadId("gr_history_account"));
                holder.image = (ImageView) convertView
                        .findViewById(loadId("gr_account_is_select"));

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                convertView.setId(position);
                holder.setId(position);
                holder.view.setText(name);

                if (name.equals(etAccount.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                holder.view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        etAccount.setText(name);
                        etAccount.clearFocus();
                        // The show-password checkbox is hidden, and checking it fires its
                        // listener, which switches the password field to the visible-password
                        // input type.
                        if (cbShowPassWord != null){
                            cbShowPassWord.setVisibility(View.INVISIBLE);
                            cbShowPassWord.setChecked(true);
                        }
                        etPassword.setText(password);
                        etPassword.clearFocus();
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        class Holder {
            TextView view;
            ImageView image;

            void setId(int position) {
                view.setId(position);
                image.setId(position);
            }
        }
    }

    /**
     * The account must be 6 to 20 characters inclusive, and the password at least 6, with no upper
     * limit. For example, a 5-character account "abc12" fails the first check, and the toast text
     * is formatted with 6 and 20. The agreement check applies only when an agreement checkbox is
     * set.
     */
    public boolean checkLoginInputText(String account, String password) {
        if (account == null
                || account.length() < 6
                || account.length() > 20) {
            ToastUtils.toastShow(getContext(), String.format(getString("yj_grAcount_check"), 6, 20));
            return false;
        }

        if (password == null
                || password.length() < 6) {
            ToastUtils.toastShow(getContext(), String.format(getString("yj_password_null"), 6));
            return false;
        }

        if (cbAgreement != null && !cbAgreement.isChecked()) {
            ToastUtils.toastShow(getContext(), "请阅读并同意用户协议");
            return false;
        }


        return true;
    }

    /**
     * Null is ignored, so the cached text is kept. The EditText is updated right away only once
     * onCreateView has created it.
     */
    public void setAccountText(String account) {
        if (account == null) {
            return;
        }
        mAccountText = account;
        if (etAccount != null) {
            etAccount.setText(account);
        }
    }

    public void setPasswordText(String password) {
        if (password == null) {
            return;
        }
        mPasswordText = password;
        if (etPassword != null) {
            etPassword.setText(password);
        }
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
        if (cbAutoLogin != null) {
            cbAutoLogin.setChecked(auto);
        }
    }

    public void hideProgress() {
        isLogining = false;
    }

    public interface OnClickLoginListener {

        void onClick(String account, String password, boolean autoLogin, YJLoginDialog dialog);

    }

    @Override
    public void dismiss() {
        closePopWindow();
        super.dismiss();
    }

    private void closePopWindow() {
        // Acts only while the popup is visible. A popup that was hidden by toggling keeps its pop
        // reference.
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    @Override
    public void close() {
        super.close();
    }

    private void exitLogin(){
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitLogin();
        }
        return super.onKeyDown(keyCode, event);
    }

    //保存快照的功能
    private static final String KEY_SNAP_SCREEN = "snapScreen";
    /**
     * Set on the first qualifying focus gain even when a field is empty, so each dialog instance
     * tries the snapshot at most once, and a reused shared instance never tries again.
     */
    private boolean isSnapShot = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The snapshot is considered only when the device has no stored accounts, and then only if
        // both fields hold text.
        if (hasFocus == true && !isSnapShot && (this.mLoginInfoList == null || this.mLoginInfoList.size() == 0)){
            isSnapShot = true;
            if (TextUtils.isEmpty(etAccount.getText()) || TextUtils.isEmpty(etPassword.getText())) {
                return;
            }
            if (Utils.isHasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                View decorView = getWindow().getDecorView();
                // Posting to the decor view defers the capture to a later pass of the main-thread
                // message queue, after this focus callback has returned. The bitmap of the dialog
                // is then saved, and a toast tells the user where to find it.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 生成bitmap
                        ScreenUtils.saveBitmap(getActivity(), ScreenUtils.snapShotDialog(getActivity(), YJLoginDialog.this));
                        ToastUtils.toastShow(getActivity(),"系统将自动为你保存你的帐号和密码到相册里，请注意查看");
                    }
                });
            }
        }

    }

    /**
     * The type and payload are passed on unchanged, together with the current account and password
     * text, to the inherited registration-success handler.
     */
    @Override
    public void notifyDataChanged(int type, Object obj) {
        //注册成功回调
        onRegisterSuccess(obj, etAccount.getText().toString(), etPassword.getText().toString());
    }

}
