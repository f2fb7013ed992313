/*
 * Shows a notice as a web page inside a centered dialog. A JavaScript bridge named Native lets the
 * page close the dialog, open links outside the app, and suppress the notice for today. setNotice
 * must run first, because setupView loads the notice's web URL. Closing from the page runs the
 * confirm listener and, for a notice whose nologin flag is 1, ends the process.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 基于WebView的简单提示框
 *
 * @ClassName: BZNoticeWebDialog
 */
public class BZNoticeWebDialog extends YJBaseDialog {

    private PackageDetailBean.Notice notice;

    private WindowManager.LayoutParams lp;


    public BZNoticeWebDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("bz_notice_web_dialog");
    }

    @Override
    protected void setupView(View rootView) {

        //如果EditText不是focus状态，防止弹出对话框时强制把软键盘弹出导致内容区域变小问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // setCancelable(false) comes last, so neither an outside touch nor the back key cancels
        // the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        WebView web = (WebView)findViewById(loadId("bz_notice_web"));
        initWebView(web);
        web.loadUrl(notice.getNotice_weburl());

    }

    private void initWebView(WebView web){
        web.getSettings().setJavaScriptEnabled(true);
        // A color of 0 is fully transparent, so the dialog behind shows through wherever the page
        // draws nothing.
        web.setBackgroundColor(0);
        web.requestFocus();
        web.setVerticalScrollBarEnabled(true);
        web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Exposes JSObejct to page script as the global Native, and only its @JavascriptInterface
        // methods are callable. Those methods run on a WebView background thread, which is why UI
        // work below is posted with runOnUiThread.
        web.addJavascriptInterface(new JSObejct(), "Native");
    }

    public class JSObejct {
        /**
         * Casts mContext to Activity to reach the UI thread. It then closes the dialog, calls the
         * confirm listener, and exits the process for a nologin notice, in that order.
         */
        @JavascriptInterface
        public void noticeClose(String msg){
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    close();
                    if (onConfirmListener != null) {
                        onConfirmListener.onConfirm();
                    }
                    if(notice!=null && notice.getNologin()==1) {
                        System.exit(0);
                    }
                }
            });
        }

        @JavascriptInterface
        public void noticeJump(String url){
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(url);
                    // Opens the URL supplied by the page as a browsable VIEW intent. Clearing the
                    // component and selector leaves the target to normal intent resolution, and a
                    // URL no app handles is logged instead of crashing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e("noticeJump no app for: " + url);
                    }
                }
            });
        }

        @JavascriptInterface
        public void noticeTodayNoShow(String msg){
            LogUtil.d("noticeTodayNoShow: " + msg);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
            String tipDate = sdf.format(new Date());
            YLSharePreferences.setNoticeTip(Utils.getContext(),tipDate);
        }
    }

    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        // Landscape uses 0.7 of the width by 0.9 of the height, so 1920x1080 gives 1344 by 972.
        // Portrait matches the text dialog.
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        if (width > height) {
            final int mulWidth = (int) (width * 0.7F);
            final int mulHeight = (int) (height * 0.9F);
            return new RelativeLayout.LayoutParams(mulWidth, mulHeight);
        } else {
            return new RelativeLayout.LayoutParams((int) (width * 0.85F), (int) (height * 0.6));
        }
    }

    public void setNotice(PackageDetailBean.Notice notice) {
        this.notice = notice;
    }

    public static class Builder {
        private BZNoticeWebDialog bzNoticeWebDialog;

        public Builder(Context context) {
            bzNoticeWebDialog = new BZNoticeWebDialog(context);
        }


        public Builder setNotice(PackageDetailBean.Notice notice){
            bzNoticeWebDialog.setNotice(notice);
            return this ;
        }

        public Builder setOnConfirmListener(OnConfirmListener onConfirmListener) {
            bzNoticeWebDialog.setOnConfirmListener(onConfirmListener);
            return this;
        }

        public BZNoticeWebDialog build() {
            return bzNoticeWebDialog;
        }
    }

    public interface OnCancelListener {
        void onCancel(View view);
    }

    private OnConfirmListener onConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }


}
