/*
 * Lets the signed-in user change their password in a dialog with old, new and confirm fields, each
 * with a checkbox that shows or hides its text. The save button validates the old password, then
 * the new pair, and only then asks UserCenterPresent to reset the password with the current uid
 * and token. The presenter reports back through notifyDataChanged, which on success stores the new
 * credentials and the returned user data and closes the dialog. The back button returns to the
 * user center instead.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.present.UserCenterPresent;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

/**
 * 重置（修改密码的Dialog）
 */
public class YJResetPasswordDialog extends YJBaseDialog implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private EditText etOldPwd;

    private EditText etNewPwd;

    private EditText etConfirmNewPwd;

    private View btnBack; // 返回

    private Button btnConfirm; // 保存按钮

    private CheckBox gr_cbox_opwd;// 旧密码小眼睛

    private CheckBox gr_cbox_npwd;// 新密码小眼睛

    private CheckBox gr_cbox_cpwd;// 确认密码小眼睛

    public YJResetPasswordDialog(Context context) {
        super(context);
        setCancelable(false); // 按返回键不可关闭
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yl_view_resetpwd");
    }

    /**
     * All views come from the loaded layout. Only the back button is null-checked, so the confirm
     * button and the three checkboxes must exist or the listener calls throw.
     */
    @Override
    protected void setupView(View contentView) {
        setTitleText(loadString("yj_title_modify_pwd_text"));
        this.etOldPwd = ((EditText) contentView.findViewById(loadId("gr_old_pwd_dialog")));
        this.etNewPwd = ((EditText) contentView.findViewById(loadId("gr_new_pwd")));
        this.etConfirmNewPwd = ((EditText) contentView.findViewById(loadId("gr_confirm_new_pwd")));
        this.btnBack = contentView.findViewById(getLeftButtonId());
        this.btnConfirm = ((Button) contentView.findViewById(loadId("gr_account_forgetpwd_log_dialog")));
        this.gr_cbox_opwd = ((CheckBox) contentView.findViewById(loadId("gr_cbox_opwd")));
        this.gr_cbox_npwd = ((CheckBox) contentView.findViewById(loadId("gr_cbox_npwd")));
        this.gr_cbox_cpwd = ((CheckBox) contentView.findViewById(loadId("gr_cbox_cpwd")));
        if (this.btnBack != null)
            this.btnBack.setOnClickListener(this);
        this.btnConfirm.setOnClickListener(this);
        this.gr_cbox_cpwd.setOnCheckedChangeListener(this);
        this.gr_cbox_opwd.setOnCheckedChangeListener(this);
        this.gr_cbox_npwd.setOnCheckedChangeListener(this);

        // 显示 Logo
        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    @Override
    public void onClick(View view) {
        // Going back reopens the user center before dismissing this dialog.
        if (view == this.btnBack) {
            YLManager.getInstance().openUsercenter();
            dismiss();
        } else if (view == this.btnConfirm) {
            // 保存提交
            String oldPwd = this.etOldPwd.getText().toString().trim();
            String confirmPwd = this.etConfirmNewPwd.getText().toString().trim();
            String newPwd = this.etNewPwd.getText().toString().trim();

            // The old password is checked first, and each check returns early, so a click shows at
            // most one toast.
            if (!checkPassword(oldPwd)){
                return;
            }

            if(!checkNewPwd(newPwd, confirmPwd)) {
                return;
            }

            UserCenterPresent present = new UserCenterPresent(getActivity());
            present.setActionContainer(this);

            // confirmPwd is sent as the new password, and checkNewPwd has already ensured it
            // equals newPwd. The uid and token come from the user bean held by YLManager.
            present.resetPassword(YLManager.getInstance().getUserBean().getUid(),
                    oldPwd,
                    confirmPwd,
                    YLManager.getInstance().getUserBean().getToken());
        }
    }

    /**
     * Rejects the pair when either value is empty, when either length is outside 6 to 18, or when
     * they differ. For example, "abc123" with "abc1234" passes the length check but fails on the
     * mismatch.
     */
    private boolean checkNewPwd(String newPwd, String confirmPwd) {
        if(TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.toastShow(getContext(), "新密码不能为空");
            return false;
        }

        if(newPwd.length() < 6 || newPwd.length() > 18
                || confirmPwd.length() < 6 || confirmPwd.length() > 18) {
            ToastUtils.toastShow(getContext(), "密码格式错误");
            return false;
        }

        if(!newPwd.equals(confirmPwd)) {
            ToastUtils.toastShow(getContext(), "新密码和确认密码不一致");
            return false;
        }

        return true;
    }

    /**
     * Applies the same 6 to 18 length rule as the new password, so a 20-character old password is
     * rejected before any request is made.
     */
    private boolean checkPassword(String oldPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.toastShow(getContext(), "旧密码不能为空");
            return false;
        }

        if (oldPwd.length() < 6 || oldPwd.length() > 18) {
            ToastUtils.toastShow(getContext(), "密码格式错误");
            return false;
        }

        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void notifyDataChanged(int action, Object obj) {
        if (obj != "NULL") {
            BaseBean baseBean = (BaseBean) obj;
            // Success needs a non-null result with code 200, and the server message is shown as
            // the toast.
            if (baseBean != null && baseBean.getCode() == 200) {
                Toast.makeText(mContext, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                // The saved account pairs the current username with the new password, read again
                // from its field.
                AccountInfo info = new AccountInfo();
                info.setName(YLManager.getInstance().getUserBean().getUsername());
                info.setPassword(etNewPwd.getText().toString().trim());
                YLSharePreferences.saveAccount(getActivity(), info);

                // The returned result is stored as JSON in place of the saved user bean.
                YLSharePreferences.saveUserBean(Utils.getContext(), Utils.toJson(baseBean.getResult()));
                dismiss();
            } else {
                // A failed result shows its own message; a null result falls back to a generic
                // failure toast.
                if (baseBean != null) {
                    Toast.makeText(mContext, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox controls only its own field. Checking it switches to the visible-password
        // input type; unchecking it restores masked text input.
        if (buttonView == this.gr_cbox_opwd) {
            if (isChecked == true) {
                this.etOldPwd
                        .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                this.etOldPwd
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        if (buttonView == this.gr_cbox_npwd) {
            if (isChecked == true) {
                this.etNewPwd
                        .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                this.etNewPwd
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        if (buttonView == this.gr_cbox_cpwd) {
            if (isChecked == true) {
                this.etConfirmNewPwd
                        .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                this.etConfirmNewPwd
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }

    }

}
