/*
 * Shows a notice, a title and an HTML body, in a centered dialog with a confirm button and a "not
 * today" checkbox. setNotice must run before the dialog is shown, because setupView reads the
 * notice's title and content. The checkbox writes either today's date or a fixed earlier marker to
 * YLSharePreferences. Confirming dismisses the dialog, runs the confirm listener and, for a notice
 * whose nologin flag is 1, ends the process. Links in the body stay tappable and are drawn blue.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 简单提示框
 *
 * @ClassName: BZNoticeDialog
 */
public class BZNoticeDialog extends YJBaseDialog {

    private View loading;
    private AnimationDrawable loadingAnim;
    private RelativeLayout dialogView;
    private TextView titleTextView;
    private TextView contentTextView;
    private boolean autoDismiss = true;
    private OnCancelListener onCancelListener;

    protected Context context;
    protected Button confirm;
    private int clsBtn = 1;
    private WindowManager.LayoutParams lp;
    private View rootView;

    private PackageDetailBean.Notice notice;

    private InputMethodManager imm;

    private CheckBox tip;


    public BZNoticeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("bz_notice_dialog");
    }

    @Override
    protected int getTitleId() {
        return loadId("yj_dialog_title");
    }

    @Override
    protected void setupView(View rootView) {
        this.rootView = rootView;
        //如果EditText不是focus状态，防止弹出对话框时强制把软键盘弹出导致内容区域变小问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // setCancelable(false) runs last, and Dialog only cancels on an outside touch while
        // cancelable is true. Neither the back key nor an outside touch can cancel, and swapping
        // these two calls would change that.
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        dialogView = (RelativeLayout) findViewById(loadId("yj_dialog_view"));
        titleTextView = (TextView) findViewById(loadId("yj_dialog_title"));

        // Requires notice to be set before the view is built.
        titleTextView.setText(notice.getTitle());

        contentTextView = (TextView) findViewById(loadId("yj_dialog_content_text"));

        // Html.fromHtml collapses plain newlines into spaces, so each "\n" first becomes "<br>":
        // "a\nb" renders on two lines.
        contentTextView.setText(getSpannableStringBuilder(Html.fromHtml(notice.getContent().replaceAll("\n","<br>"))));
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        confirm = (Button) findViewById(loadId("yj_dialog_sure"));
        confirm.setOnClickListener(confirmListener);

        tip = (CheckBox) findViewById(loadId("bz_notice_tip"));
        tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stores today's date as yyyy_MM_dd in the default time zone. Unchecking
                // overwrites it with a fixed earlier value, so the stored day no longer matches
                // today.
                if(isChecked){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
                    String tipDate = sdf.format(new Date());
                    YLSharePreferences.setNoticeTip(Utils.getContext(),tipDate);
                }else{
                    YLSharePreferences.setNoticeTip(Utils.getContext(),"1980_1_1");
                }
            }
        });

        // For a nologin notice the checkbox is hidden, so that notice cannot be suppressed for the
        // day from this dialog.
        if(notice!=null && notice.getNologin()==1){
            findViewById(loadId("bz_notice_tip")).setVisibility(View.GONE);
        }

        super.setOnCancelListener(onDialogCancelListener);
    }

    /**
     * Copies the characters and spans, clears every span, and then adds back a fresh URLSpan plus
     * a blue color span over each original link range. Bold, italics and HTML colors are lost, and
     * input that is not Spannable comes back as a copy with no spans.
     */
    private SpannableStringBuilder getSpannableStringBuilder(CharSequence s){
        SpannableStringBuilder style=new SpannableStringBuilder(s);
        if(s instanceof Spannable){
            int length = s.length();
            Spannable spans = (Spannable) s;
            URLSpan[] urlSpans = spans.getSpans(0,length,URLSpan.class);
            style.clearSpans();
            //清除原有样式，只保留链接并显示为蓝色
            for(URLSpan span:urlSpans){
                // The start and end offsets come from the original Spannable, which style copied
                // character for character, so the ranges line up.
                style.setSpan(new URLSpan(span.getURL()),spans.getSpanStart(span),spans.getSpanEnd(span),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.BLUE),spans.getSpanStart(span),spans.getSpanEnd(span),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    @Override
    public void show() {
        super.show();

    }

    public View getDialogView() {
        if (dialogView.getChildCount() > 0) {
            return dialogView.getChildAt(0);
        } else {
            return contentTextView;
        }
    }


    /**
     * 设置字体颜色
     *
     * @param color 字体颜色
     */
    public void setTextColor(int color) {
        if (contentTextView != null) {
            contentTextView.setTextColor(color);
        }
    }

    public void setClsBtn(int clsBtn) {
        this.clsBtn = clsBtn;
    }

    public void setNotice(PackageDetailBean.Notice notice) {
        this.notice = notice;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        // Landscape gives a square 0.9 of the height on each side; portrait gives 0.85 of the
        // width by 0.6 of the height. Examples: 1920x1080 gives 972 by 972, and 1080x1920 gives
        // 918 by 1152.
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        if (width > height) {
            final int mulWidth = (int) (height * 0.9F);
            return new RelativeLayout.LayoutParams(mulWidth, mulWidth);
        } else {
            return new RelativeLayout.LayoutParams((int) (width * 0.85F), (int) (height * 0.6));
        }
    }


    /**
     * @ClassName: OnCancelListener
     */
    public interface OnCancelListener {
        void onCancel(View view);
    }

    private View.OnClickListener confirmListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Dismisses first and then notifies the listener. For a nologin notice, System.exit(0)
            // ends the process after the listener returns.
            if (isAutoDismiss()) {
                dismiss();
            }
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            if(notice!=null && notice.getNologin()==1) {
                System.exit(0);
            }
        }
    };

    private DialogInterface.OnCancelListener onDialogCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (onCancelListener != null) {
                onCancelListener.onCancel(dialogView.getChildCount() > 0 ? dialogView.getChildAt(0) : null);
            }
        }
    };

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    private OnConfirmListener onConfirmListener;


    public static class Builder {
        private BZNoticeDialog bzNoticeDialog;

        public Builder(Context context) {
            bzNoticeDialog = new BZNoticeDialog(context);
        }


        public Builder setNotice(PackageDetailBean.Notice notice){
            bzNoticeDialog.setNotice(notice);
            return this ;
        }

        public Builder setOnConfirmListener(OnConfirmListener onConfirmListener) {
            bzNoticeDialog.setOnConfirmListener(onConfirmListener);
            return this;
        }

        public BZNoticeDialog build() {
            return bzNoticeDialog;
        }
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard from the focused view before the window goes away. With no
        // focused view there is nothing to hide.
        imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        super.dismiss();

    }
}
