/*
 * Lets the signed-in user attach a phone number to the account shown at the top, using a code sent
 * to that number. A click on the code button validates the number and asks SystemPresent for a
 * code. A click on the bind button validates the number and the code, then asks UserCenterPresent
 * to bind them. Both presenters report back through notifyDataChanged, keyed by request id. A
 * successful code request locks the code button behind a 60-second countdown. A successful bind
 * stores the number on the user bean, resets the button and closes the dialog, and every dismiss
 * cancels the countdown.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.base.ActionCode;
import com.fenmevel.core.enums.DriveEnum;
import com.fenmevel.core.enums.VerifyEnum;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.present.SystemPresent;
import com.fenmevel.core.present.UserCenterPresent;
import com.fenmevel.core.utils.StringUtils;
import com.fenmevel.core.utils.ToastUtils;

/**
 * 绑定手机号码的dialog
 */

public class YJBindPhoneDialog extends YJBaseDialog implements View.OnClickListener {
	/**
	 * Code-request button; it is disabled while the countdown runs and relabelled with the
	 * remaining seconds on each tick.
	 */
	private TextView btnCode;
	private EditText et_phone, et_code;//手机号，验证码
	private Button btn_bind_phone;//绑定按钮
	/**
	 * Captured when bind is clicked and read back in notifyDataChanged to update the user bean, so
	 * it holds the number that was actually sent.
	 */
	private String phone;
	private View btnBack;

	public YJBindPhoneDialog(Context context) {
		super(context);
		// Back key and outside touches do not close it, so the user leaves through the back button
		// or a successful bind, both of which call dismiss.
		setCancelable(false);
	}

	@Override
	protected int getContentLayoutId() {
		return loadLayout("yl_view_bindphone");
	}

	@Override
	protected void setupView(View root) {
		setTitleText(loadString("yj_personal_center_bindphone"));
		TextView thisAccount = (TextView) root.findViewById(loadId("gr_bindphone_tv_account_dialog"));
		btnCode = (TextView) root.findViewById(loadId("gr_getcode_forgetpwd_dialog"));
		et_phone = (EditText) root.findViewById(loadId("gr_bind_phone_dialog"));
		et_code = (EditText) root.findViewById(loadId("gr_code_bindphone_dialog"));
		btn_bind_phone = (Button) root.findViewById(loadId("gr_btn_bind_phone_dialog"));
		btnBack = root.findViewById(getLeftButtonId());
		thisAccount.setText(YLManager.getInstance().getUserBean().getUsername());
		if (btnBack != null) {
			btnBack.setOnClickListener(this);
		}
		btnCode.setOnClickListener(this);
		btn_bind_phone.setOnClickListener(this);
		showLogo(!isHideLogo());
		applyDialogCompat();
	}

	/**
	 * Toasts a reason and returns false for an empty number or one StringUtils.isPhone rejects;
	 * both click paths stop on false before any request is made.
	 */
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

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			YLManager.getInstance().openUsercenter();
			timer.cancel();
			dismiss();

		} else if (v == btnCode) {//获取验证码
			String mobile = et_phone.getText().toString().trim();
			if (!checkPhone(mobile)) {
				return;
			}
			SystemPresent systemPresent = new SystemPresent(getActivity());
			systemPresent.setActionContainer(this);
			// 221 is the request id that comes back as the id argument of notifyDataChanged, where
			// it selects the branch that starts the countdown.
			systemPresent.getVerification(221, DriveEnum.MOBILE, VerifyEnum.BIND_PHONe, mobile);

		}
		//绑定手机号
		else if (v == btn_bind_phone) {
			phone = et_phone.getText().toString().trim();
			String verification = et_code.getText().toString().trim();
			if (!checkPhone(phone)) {
				return;
			}
			if (TextUtils.isEmpty(verification)) {
				ToastUtils.toastShow(getContext(), "验证码不能为空");
				return;
			}
			UserCenterPresent bindPhonePresent = new UserCenterPresent(getActivity());
			bindPhonePresent.setActionContainer(this);
			bindPhonePresent.bindPhone(phone, verification);
		}
	}

	/**
	 * Sixty seconds ticking once a second; integer division truncates, so 59500 ms left shows 59.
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

	@Override
	public void dismiss() {
		// The countdown is cancelled on every close so no later tick or finish writes to btnCode
		// after the dialog is gone.
		super.dismiss();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void notifyDataChanged(int id, Object obj) {
		super.notifyDataChanged(id, obj);
		// obj must be a BaseBean or null, otherwise this cast throws; a null result is checked in
		// each branch.
		BaseBean result = (BaseBean) obj;
		switch (id) {

			case 221:
				// Only code 200 locks the button; on any other result it stays enabled for another
				// try.
				if (result != null && result.getCode() == 200) {
					btnCode.setEnabled(false);
					timer.start();
				}
				break;
			case ActionCode.ACTION_REQUEST_BIND_PHONE:
				if (result != null && result.getCode() == 200) {
					if (!TextUtils.isEmpty(phone)) {
						YLManager.getInstance().getUserBean().setMobile(phone);
					}

					// Stops the countdown and restores the button label before closing.
					timer.cancel();
					btnCode.setEnabled(true);
					btnCode.setText(loadString("yj_get_verification_code_text"));
					//绑定成功
					Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
					dismiss();

				} else if (result != null && result.getCode() != 200) {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "绑定失败", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
