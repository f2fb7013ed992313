/*
 * Shows a non-cancelable first-run consent dialog whose text holds two tappable links, one for the
 * user agreement and one for the privacy policy. setupView builds the links and buttons, then asks
 * SDKConnectorImpl for a ProtocolBean whose two URLs the links later open in a
 * YLRegisterAgreementDialogFragment. Agreeing notifies a class found by reflection, stores consent
 * in YLSharePreferences and dismisses. Disagreeing opens YJAgreementConfirmDialog.
 */
package com.fenmevel.core.dialog;

import android.app.Application;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.SDKConnectorImpl;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.fragment.YLRegisterAgreementDialogFragment;
import com.fenmevel.core.model.ProtocolBean;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.lang.reflect.Method;

public class YJFirstAgreementDialog extends YJBaseDialog implements View.OnClickListener {
    private Button disagreeBtn;
    private Button agreeBtn;
    private TextView contentTv;
    private String url = "http://www.baidu.com";
    private String content = "请您审慎阅读《用户协议》和《隐私政策》条款，如您已了解各条款，请点击“同意”开始接受我们提供的服务。";
    /**
     * Character offset of the first link. With the fixed content, 6 is the opening 《 of 《用户协议》,
     * and the second link starts at start + 7.
     */
    private int start = 6;
    /**
     * Both URLs stay null until the inited callback delivers a non-null ProtocolBean, so a link
     * tapped before that passes null to jumpDetailAgreement.
     */
    public String protocolUrl;
    public String privacyUrl;

    public YJFirstAgreementDialog(Context context, String title) {
        super(context, ResLoader.get(context).style("yj_common_dialog"));
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_agreement_layout");
    }

    @Override
    protected void setupView(View view) {
        // Back presses and outside taps cannot close the dialog; the agree branch in onClick is
        // where it dismisses itself.
        setCancelable(false);
        contentTv = view.findViewById(loadId("yj_agreement_content"));
        SpannableString ss = new SpannableString(content);
        ClickableSpan protocolClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpDetailAgreement(protocolUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(ResLoader.get(mContext).color("yj_customer_blue_dark_color")));
                ds.setUnderlineText(false);
            }
        };
        // Span 6..12 (end exclusive) covers the six characters 《用户协议》. Editing content or start
        // moves the link off its words.
        ss.setSpan(protocolClickSpan, start, start + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpDetailAgreement(privacyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(ResLoader.get(mContext).color("yj_customer_blue_dark_color")));
                ds.setUnderlineText(false);
            }
        };
        // Span 13..19 covers 《隐私政策》, skipping the 和 at index 12 between the two titles.
        ss.setSpan(privacyClickSpan, start + 7, start + 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(ss);
        // LinkMovementMethod routes taps to the ClickableSpans, and onClick does not fire without
        // it. The transparent highlight hides the pressed background.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
        disagreeBtn = view.findViewById(loadId("yj_agreement_not_agree"));
        disagreeBtn.setOnClickListener(this);
        agreeBtn = view.findViewById(loadId("yj_agreement_agree"));
        agreeBtn.setOnClickListener(this);
        // Only a non-null model overwrites the URLs, so a null result leaves them unchanged.
        SDKConnectorImpl.getInstance().inited(getActivity(), new RequestCallback<ProtocolBean>() {
            @Override
            public void onRequestFinished(String op, ProtocolBean model) {
                if (model != null) {
                    protocolUrl = model.getProtocol();
                    privacyUrl = model.getPrivacy();
                }
            }
        });
    }

    private void jumpDetailAgreement(String url) {
        YLRegisterAgreementDialogFragment dialog = new YLRegisterAgreementDialogFragment();
        dialog.setUrl(url);
        dialog.show(getActivity());
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        ViewGroup.LayoutParams params;
        // For example, a 1080x1920 portrait screen gives 918 wide by 864 tall. A 1920x1080
        // landscape screen gives wrap-content width by 918 tall.
        WindowManager wm = this.getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        //横屏
        if (width > height) {
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) (height * 0.85f));
        } else {
            params = new RelativeLayout.LayoutParams(
                    (int) (width * 0.85f),
                    (int) (height * 0.45f));
        }
        return params;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Disagreeing leaves this dialog open and shows the confirmation dialog over it.
        if (v == disagreeBtn) {
            new YJAgreementConfirmDialog(mContext).show();
        } else if (v == agreeBtn) {
            setPrivacyChecked((Application) Utils.getContext());
            YLSharePreferences.setPrivacyAgreement(mContext, true);
            dismiss();
        }
    }

    /**
     * Finds the class by name and invokes its setPrivacyChecked(Application) with the Class object
     * as receiver, which works for a static method. Any failure, including the class not being
     * found, is caught and printed, so onClick still persists consent and dismisses.
     */
    public void setPrivacyChecked(Application context) {
        Class<?> lebianSdk = null;
        try {
            lebianSdk = Class.forName("com.excelliance.lbsdk.LebianSdk");
            Method method = lebianSdk.getDeclaredMethod("setPrivacyChecked", new Class[]{Application.class});
            method.invoke(lebianSdk, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
