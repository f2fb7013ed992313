/*
 * Real-name verification dialog. It prefills and locks the name and ID-card fields when the
 * current user already has an auth record. On confirm it checks the input and passes name, ID
 * number and user to LoginPresent.realName, with this fragment as action container. Arguments set
 * through setDialogArguments decide whether Back may close the dialog and on which side the close
 * button sits. Any notifyDataChanged call closes the dialog, and its own show() adds it without
 * registering in ActionContainerSet.
 */
package com.fenmevel.core.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.present.LoginPresent;
import com.fenmevel.core.utils.ToastUtils;

/**
 * 实名认证 dialog fragment
 */
public class YLFcmDialogFragment extends YLBaseFragment implements View.OnClickListener {
    private static final String TAG = "YJFcmDialogFragment";

    /**
     * 是否有取消键
     */
    static final String ARGUMENT_CANCELABLE = "YJFcmDialogFragment.cancelable";

    /**
     * 按钮选择
     */
    static final String ARGUMENT_BUTTON_POSITION = "YJFcmDialogFragment.buttonPosition";

    /**
     * 屏幕是否重置
     */
    static final String ARGUMENT_DIALOG_RESIZE = "YJFcmDialogFragment.resize";

    /**
     * 是否显示提示语
     */
    private boolean showTip = true;

    /**
     * 返回
     */
    private ImageView mBackBtn;

    /**
     * 确认
     */
    private Button mConfirmBtn;

    private EditText mRealName;
    private EditText mIdCard;

    /**
     * 是否有取消键
     */
    private boolean cancelable;

    /**
     * 参数
     */
    private String account;
    private String password;
    private int mode;
    /**
     * -1 puts the close button on the left, and any other value on the right. The value -2 also
     * makes a back press report success in onClick.
     */
    private int buttonPosition = -1;
    private UserBean userBean;


    public YLFcmDialogFragment() {
        super();
        // The user is captured at construction. setUserBean can replace it, but only before the
        // view is built, since getContentView reads its auth record.
        userBean = YLManager.getInstance().getUserBean();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removes the dim behind the dialog each time it starts.
        setBackgroundAlpha(0.0f);
        resetWindowSize();
    }


    /**
     * Call before show(): the button position is stored for initArguments to read back. reSize
     * goes to setAllowResize, not into the Bundle.
     */
    public void setDialogArguments(boolean cancelable, int buttonPosition, boolean reSize) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean(ARGUMENT_CANCELABLE, cancelable);
        arguments.putInt(ARGUMENT_BUTTON_POSITION, buttonPosition);
        setArguments(arguments);

        setAllowResize(reSize);
        setShowCloseButton(true);
    }

    /**
     * 是否展示实名认证的提示语*
     */
    public void showTip(boolean show) {
        showTip = show;
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to a cancelable dialog with the close button on the left.
            cancelable = arguments.getBoolean(ARGUMENT_CANCELABLE, true);
            buttonPosition = arguments.getInt(ARGUMENT_BUTTON_POSITION, -1);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initArguments();
        View content = inflater.inflate(loadLayout("yl_fcm"), container, false);
        // 标题
        setTitleText(content, loadString("yj_title_realname_verify_text"));
        // KEY_BUTTON is not written by setDialogArguments. Unless a caller puts it in the
        // arguments, the position comes from ARGUMENT_BUTTON_POSITION through buttonPosition.
        mBackBtn = (ImageView) getCloseButton(content, getArguments(KEY_BUTTON, buttonPosition));
        mRealName = (EditText) content.findViewById(loadId("gr_realname_edit"));
        mIdCard = (EditText) content.findViewById(loadId("gr_idCard"));
        mConfirmBtn = (Button) content.findViewById(loadId("gr_fcm_confirm_btn"));
        if (!showTip) {
            // Hiding the tip requires the layout to contain yl_fcm_tip.
            content.findViewById(loadId("yl_fcm_tip")).setVisibility(View.GONE);
        }
        if (null != mConfirmBtn) {
            mConfirmBtn.setOnClickListener(this);
        }
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(this);
        }
        showLogo(content, !isHideLogo());
        applyDialogCompat();
        setDialogCanceledOnTouchOutside(false);
        setDialogCancelable(cancelable);
        updateWindowGravity();

        // An existing auth record means the user is already verified. The fields become read-only
        // and confirm is hidden, leaving only the back button.
        UserBean.Auth auth = userBean.getAuth();

        if (auth != null) {
            mRealName.setText(auth.getRealname());
            mIdCard.setText(auth.getCard());
            mRealName.setEnabled(false);
            mIdCard.setEnabled(false);
            mConfirmBtn.setVisibility(View.GONE);
        }

        // 不让退出
        if (!cancelable && getCloseListener() == null) {
            // 隐藏返回按钮
            mBackBtn.setVisibility(View.GONE);
            // 监听返回键
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 返回true则拦截返回键
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Consuming Back stops the dialog from being cancelled by the key.
                        return true;
                    }
                    return false;
                }
            });
        }
        Log.i(TAG, "onCreateView");
        return content;
    }

    @Override
    public void onClick(View view) {
        if (view == mBackBtn) {
            // Set before dismiss() so the close listener receives -2.
            buttonId = -2;
            dismiss();
            // With buttonPosition -2 (close button on the right), leaving the dialog still reports
            // the user as a success to YLManager.
            if (buttonPosition == -2) {
                YLManager.getInstance().callBackSuccess(userBean);
            }
        } else if (view == mConfirmBtn) {
            // Recorded now so that -1 is reported if verification later closes the dialog.
            buttonId = -1;
            String edName = mRealName.getText().toString().trim();
            String edIdNo = mIdCard.getText().toString().trim();
            if (TextUtils.isEmpty(edName)) {
                ToastUtils.toastShow(getActivity(), "名字不能为空");
                return;
            }

            if (TextUtils.isEmpty(edIdNo)) {
                ToastUtils.toastShow(getActivity(), "身份证号码不能为空");
                return;
            }

            // Only the length is checked. For example, an 18-character string ending in X passes,
            // and the content is left to the server.
            if (edIdNo.length() != 18) {
                ToastUtils.toastShow(getActivity(), "请输入18位身份证号码");
                return;
            }

            // 实人认证
            LoginPresent loginPresent = new LoginPresent(getActivity());
            // Passing this fragment gives the presenter a way back to it. A notifyDataChanged call
            // from there closes the dialog.
            loginPresent.setActionContainer(this);
            loginPresent.realName(edName, edIdNo, this.userBean);
        }
    }

    @Override
    public void show(Activity activity) {
        // Skips the ActionContainerSet registration done by the base show(). dismiss() still calls
        // remove on the set.
        activity.getFragmentManager()
                .beginTransaction()
                .add(this, getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public int getPageCode() {
        return super.getPageCode();
    }

    @Override
    public void notifyDataChanged(int notifyType, Object data) {
        dismiss();
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
