/*
 * Recovers a password by phone: the user types a number, a new password and a code. The code
 * button validates the number and asks SystemPresent for a forget-password code under request id
 * 209. A 200 reply locks the button behind a 60-second countdown. Confirm validates all three
 * fields and calls findPasswordByVerify. A 200 reply for ACTION_FIND_PASSWORD resets the
 * countdown, closes this dialog with its parent and shows the login dialog. The back button also
 * returns to the login dialog, and every dismiss cancels the timer.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevel.core.base.ActionCode;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.present.SystemPresent;
import com.fenmevel.core.utils.StringUtils;
import com.fenmevel.core.utils.ToastUtils;

public class YJFindPasswordDialog extends YJBaseDialog implements View.OnClickListener {

	private EditText etPhone, etCode, etPassword;
	private TextView btnCode;
	private Button btnConfirm;
	private View btnBack, viewCustomer;

	public YJFindPasswordDialog(Context context) {
		super(context);
	}

	@Override
	protected int getContentLayoutId() {
		return loadLayout("yl_view_findpwd");
	}

	@Override
	protected void setupView(View contentView) {
		setTitleText(loadString("yj_title_find_pwd_text"));
		etPhone = (EditText) contentView.findViewById(loadId("gr_forgetpwd_phone_dialog"));
		etCode = (EditText) contentView.findViewById(loadId("gr_code_forgetpwd_dialog"));
		etPassword = (EditText) contentView.findViewById(loadId("gr_forgetpwd_password_dialog"));
		btnBack = contentView.findViewById(getLeftButtonId());
		btnCode = (TextView) contentView.findViewById(loadId("gr_getcode_forgetpwd_dialog"));
		btnConfirm = (Button) contentView.findViewById(loadId("gr_account_forgetpwd_log_dialog"));
		if (btnBack != null) {
			btnBack.setOnClickListener(this);
		}
		btnCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		showLogo(!isHideLogo());
		applyDialogCompat();
	}

	@Override
	public void onClick(View v) {
		if (v == viewCustomer) {
			showCustomerDialog();
			return;
		}

		// Closes this dialog first, then shows the shared login dialog instance.
		if (v == btnBack) {
			dismiss();
			YJLoginDialog.getInstance(getActivity()).show();
		} else if (v == btnCode) {
			String mobile = etPhone.getText().toString().trim();
			if (!checkPhone(mobile)) {
				return;
			}
			SystemPresent systemPresent = new SystemPresent(getActivity());
			systemPresent.setActionContainer(this);
			// 209 comes back as the id in notifyDataChanged, where it selects the countdown
			// branch.
			systemPresent.getVerification(209, DriveEnum.MOBILE, VerifyEnum.FORGET_PASSWOR, mobile);
		} else if (v == btnConfirm) {
			String mobile = etPhone.getText().toString().trim();
			String password = etPassword.getText().toString().trim();
			String code = etCode.getText().toString().trim();
			// Fields are checked in order (phone, password, code), and only the first failure is
			// toasted.
			if (!checkPhone(mobile))
				return;
			if (!checkPassword(password))
				return;
			if (TextUtils.isEmpty(code)) {
				ToastUtils.toastShow(getContext(), "验证码不能为空");
				return;
			}
			SystemPresent present = new SystemPresent(getActivity());
			present.setActionContainer(this);
			present.findPasswordByVerify(mobile, password, code);

		}
	}


	private boolean checkPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.toastShow(getContext(), "手机号码不能为空");
			return false;
		}
		if (!StringUtils.isPhone(phone)) {
			ToastUtils.toastShow(getContext(), "手机号码格式错误");
			return false;
		}
		return true;
	}

	/**
	 * Accepts 6 to 18 characters after trimming: "abc12" (5) fails with the format toast, "abc123"
	 * (6) passes.
	 */
	private boolean checkPassword(String password) {
		if (TextUtils.isEmpty(password)) {
			ToastUtils.toastShow(getContext(), "密码不能为空");
			return false;
		}
		if (password.length() < 6 || password.length() > 18) {
			ToastUtils.toastShow(getContext(), "密码格式错误");
			return false;
		}
		return true;
	}


	@Override
	public void dismiss() {
		super.dismiss();
		if (timer != null) {
			// Cancels the countdown on every close so ticks stop updating btnCode.
			timer.cancel();
		}

	}

	@Override
	public void notifyDataChanged(int id, Object obj) {
		// obj must be a BaseBean or null, otherwise this cast throws.
		BaseBean baseBean = (BaseBean) obj;
		switch (id) {
			case 209:
				// Only code 200 acts here; any other code or a null result leaves the dialog
				// unchanged.
				if (baseBean != null && baseBean.getCode() == 200) {
					btnCode.setEnabled(false);
					timer.start();
				}
				break;
			case ActionCode.ACTION_FIND_PASSWORD:
				if (baseBean != null && baseBean.getCode() == 200) {
					timer.cancel();
					btnCode.setEnabled(true);
					btnCode.setText(loadString("yj_get_verification_code_text"));
					// The countdown is stopped and the label restored before closing and returning
					// to login.
					closeWithParent();
					YJLoginDialog.getInstance(getActivity()).show();
				}
				break;
		}

	}

	/**
	 * Sixty seconds ticking once a second; the label shows whole seconds left, so 42700 ms shows
	 * 42.
	 */
	CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btnCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			btnCode.setEnabled(true);
			btnCode.setText(loadString("yj_get_verification_code_text"));
		}
	};


}
