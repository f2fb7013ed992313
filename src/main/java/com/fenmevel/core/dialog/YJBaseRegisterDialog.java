/*
 * Base for registration dialogs. setupView first lets the subclass build its own views through
 * onCreateView, then wires the left close button, the agreement checkbox, the clickable agreement
 * text, the customer view and the logo. Two spans in the agreement text open the service agreement
 * and privacy policy URLs from YLManager in a YLRegisterAgreementDialogFragment. Going back closes
 * this dialog and shows the login dialog again, and checkRegisteredInfo blocks registration until
 * the box is ticked.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.fragment.YLRegisterAgreementDialogFragment;
import com.fenmevel.core.utils.ToastUtils;

public abstract class YJBaseRegisterDialog extends YJBasePasswordDialog implements View.OnClickListener {
    public static final int REG_PATTERN_BY_ACCOUNT = 100;
    public static final int REG_PATTERN_BY_PHONE = 101;
    public static final int REG_AND_LOGIN_PATTERN_BY_PHONE = 102;
    protected CheckBox cbAgreement;
    protected TextView tvAgreement;
    protected View btnBack;
    private View tvCustomer;
    private Context mContext;
    private View viewGuestLogin;
    private boolean showFooter = true;
    private View footerView;

    public YJBaseRegisterDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void setupView(final View view) {
        // init
        onCreateView(view);
        // -1 picks the left title-bar button and hides the right one.
        btnBack = getCloseButton(view, -1);
        if (btnBack != null) {
            btnBack.setOnClickListener(this);
        }
        // Cast and used without a null check, so every layout must contain this checkbox. It
        // starts unchecked each time the view is set up.
        cbAgreement = (CheckBox) view.findViewById(loadId("gr_cbox_register_agreement"));
        cbAgreement.setChecked(false);
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking shows a toast reminder; checking gives no feedback.
                if (!isChecked) {
                    ToastUtils.toastShow(getContext(), "为了您的账户安全，请确保同意用户协议！");
                }
            }
        });

        tvAgreement = (TextView) view.findViewById(loadId("gr_tv_register_agreement"));

        SpannableString spanned = new SpannableString("已阅读并同意《用户服务协议》与《隐私政策》");
        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpAgreement(YLManager.getInstance().packageDetailBean.getProtocol());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn in the SDK's dark blue color resource with no underline.
                ds.setColor(mContext.getResources().getColor(ResLoader.get(mContext).color("yj_customer_blue_dark_color")));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpAgreement(YLManager.getInstance().packageDetailBean.getPrivacy());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(ResLoader.get(mContext).color("yj_customer_blue_dark_color")));
                ds.setUnderlineText(false);
            }
        };
        // The offsets are character positions in the text above. 6 to 14 covers the eight
        // characters of the first bracketed title, and 15 to 21 covers the six of the second; ends
        // are exclusive. Changing the wording means recomputing them.
        spanned.setSpan(protocolSpan, 6, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanned.setSpan(privacySpan, 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(tvAgreement != null) {
            tvAgreement.setText(spanned);
            // LinkMovementMethod is needed for clicks to reach the ClickableSpan onClick methods;
            // the transparent highlight stops the tapped span from being tinted.
            tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            tvAgreement.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        }

        tvCustomer = view.findViewById(loadId("yj_login_customer"));
        if (tvCustomer != null) {
            tvCustomer.setOnClickListener(this);
        }
        // Logo visibility follows the YJSDK_LOGO_SHOW meta-data read by isHideLogo.
        showLogo(!isHideLogo());
        applyDialogCompat();
    }

    public void setShowFooter(boolean showFooter){
        this.showFooter = showFooter;
    }

    protected void jumpAgreement(String url) {
        YLRegisterAgreementDialogFragment fragment = new YLRegisterAgreementDialogFragment();
        fragment.setUrl(url);
        fragment.show(getActivity());
    }

    protected abstract void onCreateView(View view);

    @Override
    protected void onTextEmpty(EditText editText) {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; the login dialog comes from
        // YJLoginDialog.getInstance for the current activity.
        if (v == btnBack) {
            dismiss();
            YJLoginDialog.getInstance(getActivity()).show();
        }
    }

    /**
     * By default this only closes the dialog; the data and credentials are ignored unless a
     * subclass overrides it.
     */
    protected void onRegisterSuccess(Object data, String account, String password) {
        close();
    }

    protected boolean checkRegisteredInfo() {
        // Returns false, after a toast, while the agreement box is unchecked.
        if (!cbAgreement.isChecked()) {
            ToastUtils.toastShow(getContext(), "请勾选平台服务条款");
            return false;
        }
        return true;
    }

    @Override
    protected void initInputMap() {

    }

    @Override
    protected void updateView(EditText editText) {

    }
}
