/*
 * Abstract helper that keeps, for each registered EditText, a validity flag and a tip ImageView
 * showing a success or error icon. addEditText links a field to its tip, marks it valid and
 * attaches a TextWatcher and the shared focus listener. Non-empty text changes, and losing focus
 * with text, call the subclass's updateView; text that becomes empty calls onTextEmpty. Subclasses
 * are expected to validate in updateView and report through updateState, which stores the flag and
 * sets the icon. getInputState is true only when every registered field is marked valid.
 */
package com.fenmevel.core.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmevel.core.base.IResourceStore;
import com.fenmevel.core.constant.YLConstants;

import java.util.HashMap;
import java.util.Map;

public abstract class YLPasswordObserver {
	/**
	 * Both maps are created together on the first addEditText call and stay null until then.
	 */
	private Map<EditText, ImageView> inputMap;
	private Map<ImageView, Boolean> stateMap;
	private Context mContext;
	private IResourceStore resource;
	
	public YLPasswordObserver(Context context, IResourceStore resource){
		this.mContext = context;
		this.resource = resource;
	}

	public ImageView getCurrentTipView(EditText et) {
		if (null == inputMap || inputMap.isEmpty()) {
			return null;
		}
		return inputMap.get(et);
	}

	/**
	 * 注册每个输入框
	 */
	public void addEditText(EditText et, ImageView tip) {
		if (null == inputMap) {
			inputMap = new HashMap<EditText, ImageView>();
			stateMap = new HashMap<ImageView, Boolean>();
		}
		inputMap.put(et, tip);
		// Fields start out valid, so getInputState returns true before any edit.
		stateMap.put(tip, true);// 初始化编辑状态
		et.addTextChangedListener(new EditTextWatcher(et, this));
		et.setOnFocusChangeListener(focusChangeListener);
	}

	public boolean getEditState(EditText et) {
		if (null == inputMap || inputMap.isEmpty() || null == stateMap) {
			return false;
		}
		ImageView tip = inputMap.get(et);
		if (null == tip) {
			return false;
		}
		// The Boolean is unboxed here; every tip has an entry, because addEditText stores both
		// maps together.
		return stateMap.get(tip);
	}

	public ImageView setEditState(EditText et, boolean isOK) {
		if (null == inputMap || inputMap.isEmpty() || null == stateMap) {
			return null;
		}
		ImageView tip = inputMap.get(et);
		// For an unregistered field no state changes and null is returned.
		if (null != tip) {
			stateMap.put(tip, isOK);
		}

		return tip;
	}

	private void onTextChanged(EditText et) {
		updateView(et);
	}

	public abstract void updateView(EditText et);

	public abstract void onTextEmpty(EditText et);

	public void updateState(boolean isOK, EditText et) {
		ImageView tip = setEditState(et, isOK);
		if (null != tip) {
			tip.setVisibility(View.VISIBLE);
			// Empty text hides the tip, although the flag is still stored.
			if (TextUtils.isEmpty(et.getText())) {
				tip.setVisibility(View.GONE);
			} else {
				setTips(isOK, tip);
			}

		}
	}

	private void setTips(boolean isOK, ImageView tip) {
		if (isOK) {
			// The icon is looked up by name through the resource store and decoded on every call.
			tip.setImageBitmap(BitmapFactory.decodeResource(
					mContext.getResources(), resource.loadDrawable(
							"yj_icon_tip_true")));

		} else {
			tip.setImageBitmap(BitmapFactory.decodeResource(
					mContext.getResources(), resource.loadDrawable(
							"yj_icon_tip_error")));
		}
	}
	
	public abstract void initInputMap();

	public boolean getInputState() {
		// With no registered fields the input counts as valid.
		if (null == inputMap || inputMap.isEmpty()) {
			return true;
		}
		for (EditText et : inputMap.keySet()) {
			if (!getEditState(et)) {
				return false;
			}
		}
		return true;
	}

	public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// The cast relies on this listener being attached to EditText fields through
			// addEditText.
			EditText et = (EditText) view;
			// Leaving a field that is empty triggers no validation.
			if (!hasFocus && !TextUtils.isEmpty(et.getText())) {
				updateView(et);
			}

		}
	};

	/**
	 * 监听文本框输入
	 */
	private class EditTextWatcher implements TextWatcher {
		private EditText et;
		private YLPasswordObserver controller;

		public EditTextWatcher(EditText et, YLPasswordObserver controller) {
			this.et = et;
			this.controller = controller;
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// When text becomes empty, onTextEmpty is called instead of updateView.
			if (TextUtils.isEmpty(s)) {
				controller.onTextEmpty(et);
				return;
			}
			controller.onTextChanged(et);
		}
	}
	
	public String getPasswordShortNumericalTips() {
		// The format string receives the minimum and then the maximum password length, so it needs
		// two placeholders in that order.
		return String.format(resource.getString("yj_password_must_be_text"), YLConstants.MIN_PASSWORD_LENGTH, YLConstants.MAX_PASSWORD_LENGTH);
	}
	
	public String getEmptyPasswordTips() {
		return resource.getString("hx_empty_pwd_tip_text");
	}
	
	public String getEnterPasswordAgainTips() {
		return resource.getString("yj_enter_password_again_text");
	}
	
	public String getPasswordNotIdenticalTips() {
		return resource.getString("yj_password_not_identical");
	}

}
