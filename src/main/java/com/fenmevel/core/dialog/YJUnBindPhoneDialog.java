/*
 * Shows a dialog that removes the phone number bound to the signed-in account. The user enters the
 * phone number and asks for a verification code, then submits the number together with the code.
 * Both requests register this dialog as their action container, so their results come back through
 * notifyDataChanged. The op code 222 marks the code request, and ACTION_REQUEST_UN_BIND_PHONE
 * marks the unbind request. A single 60-second CountDownTimer is shared across these steps. It
 * starts when a code is sent, and it is cancelled on back, after a successful unbind and in
 * dismiss.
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

/* 解绑 */
public class YJUnBindPhoneDialog extends YJBaseDialog implements View.OnClickListener{

	/**
	 * The code-request button is disabled while the countdown runs, and the countdown text
	 * replaces its label.
	 */
	private TextView btnCode;
	//返回按钮
	private View btnBack;	
	
	private Button btn_un_bind_phone;

	private EditText et_phone,et_code;

	public YJUnBindPhoneDialog(Context context) {
		super(context);
		// Not cancelable, so the dialog closes only through the back button, a successful unbind
		// or an explicit dismiss.
		setCancelable(false);
	}
	@Override
	protected int getContentLayoutId() {
		return loadLayout("yl_view_bindphone");
	}
	@Override
	protected void setupView(View views) {
		setTitleText(loadString("yj_title_unbind_phone_text"));
		TextView tv_account = (TextView)views.findViewById(loadId("gr_bindphone_tv_account_dialog"));
		btnCode = (TextView) views.findViewById(loadId("gr_getcode_forgetpwd_dialog"));
		et_phone = (EditText) views.findViewById(loadId("gr_bind_phone_dialog"));
		et_code = (EditText) views.findViewById(loadId("gr_code_bindphone_dialog"));
		btn_un_bind_phone = (Button)views.findViewById(loadId("gr_btn_bind_phone_dialog"));
		btnBack = views.findViewById(getLeftButtonId());
		
		// Shows the current username taken from the shared user bean in YLManager.
		tv_account.setText(YLManager.getInstance().getUserBean().getUsername());
		
		// The layout may not contain a left title button, so the listener is attached only when
		// the view is found.
		if(btnBack != null){
			btnBack.setOnClickListener(this);	
		}
		btnCode.setOnClickListener(this);
		btn_un_bind_phone.setOnClickListener(this);

		showLogo(!isHideLogo());
		applyDialogCompat();
	}
	
	/**
	 * Both the code request and the unbind request run this check, so each shows the same
	 * empty-field and bad-format toasts.
	 */
	private boolean checkPhone(String phone){
		if(TextUtils.isEmpty(phone)){
			ToastUtils.toastShow(getContext(), "手机号码不能为空");
			return false;
		}
		if(!StringUtils.isPhone(phone)){
			ToastUtils.toastShow(getContext(), "手机号码格式错误");
			return false;
		}
	    return true;
	}
	@Override
	public void onClick(View view) {
		// Back reopens the user center, stops the countdown and then closes this dialog.
		if (view == btnBack) {
			YLManager.getInstance().openUsercenter();
			timer.cancel();
			dismiss();
			return;
		}
		if(view == btnCode){//获取验证码
			String mobile = et_phone.getText().toString().trim();
			if (!checkPhone(mobile)) {
				return;
			}
			SystemPresent present = new SystemPresent(getActivity());
			present.setActionContainer(this);
			// Op 222 is the value that notifyDataChanged matches to start the countdown.
			present.getVerification(222,  DriveEnum.MOBILE, VerifyEnum.UN_BIND_PHONE, mobile);
			return;
		}else if(view == btn_un_bind_phone){//解绑手机
			String phone = et_phone.getText().toString().trim();
			String code = et_code.getText().toString().trim();
			if (!checkPhone(phone)) {
				return;
			}
			if(TextUtils.isEmpty(code)){
				ToastUtils.toastShow(getContext(), "验证码不能为空");
				return ;
			}
			UserCenterPresent present = new UserCenterPresent(getActivity());
			present.setActionContainer(this);
			// The result of this request arrives in notifyDataChanged under
			// ACTION_REQUEST_UN_BIND_PHONE.
			present.unbindPhone(phone,code);
		}
		
	}
	/**
	 * Runs for 60000 ms and ticks every 1000 ms. The shown seconds use integer division, so a
	 * remaining time of 45600 ms displays as 45.
	 */
	CountDownTimer timer = new CountDownTimer(60000,1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			btnCode.setText(String.format(getString("yj_retry_interval_text"), millisUntilFinished/1000));
		}
		@Override
		public void onFinish() {
			// When the countdown ends, the button is enabled again and its normal label comes
			// back.
			btnCode.setEnabled(true);
			btnCode.setText(loadString("yj_get_verification_code_text"));
		}
	};

	@Override
	public void dismiss() {
		super.dismiss();
		// Cancelling here stops later ticks from writing to the button after the dialog has
		// closed.
		if(timer != null){
			timer.cancel();
		}
	}
	@Override
	public void notifyDataChanged(int op, Object bean) {
		super.notifyDataChanged(op, bean);
		BaseBean result = (BaseBean) bean;
		switch (op) {
			case 222:
				// The countdown starts only when the server returns code 200. On any other result
				// the button stays enabled, so the user can try again.
				if(result != null && result.getCode() == 200){//重新获取验证码
					btnCode.setEnabled(false);
					timer.start();
				}
				break;
			case ActionCode.ACTION_REQUEST_UN_BIND_PHONE://解绑的回调
				if(result != null && result.getCode() == 200){//解绑成功
					// Clearing the local mobile makes the user center show the bind entry again
					// instead of the unbind entry.
					YLManager.getInstance().getUserBean().setMobile("");
					timer.cancel();
					btnCode.setEnabled(true);
					btnCode.setText(loadString("yj_get_verification_code_text"));
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
					dismiss();
					return;
				}
				// On failure, the server message is shown if there is a result, and a fixed text
				// is shown if the result is null.
				if(result != null){
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(mContext, "解绑失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
		
	}

}
