/*
 * A non-cancelable dialog that offers to download, install and then launch a new client APK,
 * keeping all shared state in the YJDownloadApk singleton. That state includes a status code, a
 * downloading flag, byte counts and a force flag. The status codes map to button labels: continue
 * (1), pause (2), install (3) and open game (4); a click treats 0 like 1. setupView wires the
 * views and registers a DownProcessListener that posts progress and status changes to the UI
 * thread; one second later it syncs the bar and button from the singleton. onClick reads the
 * status afresh to start, pause, install or launch, and onWindowFocusChanged notices a finished
 * install.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.listener.DialogClickListener;
import com.fenmevel.core.listener.DownProcessListener;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YJDownloadApk;
import com.fenmevel.core.view.weidgets.UpdateProgressBar;

public class YJZhuanduanDialog extends YJBaseDialog implements View.OnClickListener {


    /**
     * Cast from the constructor's Context, so callers must pass an Activity or the cast throws
     * ClassCastException; it is used to post view updates to the UI thread.
     */
    private Activity activity;
    private Button negativeButton;
    private DialogClickListener clickListener;
    /**
     * Cached copy of the singleton's status, refreshed in initStatus and at the start of every
     * click.
     */
    private int statue;
    private RelativeLayout processLayout;
    private UpdateProgressBar progressBar;
    private TextView startDownTv;
    private TextView content2;
    private TextView downProgressTv;
    private ImageView closeIv;


    public YJZhuanduanDialog(Context context) {
        super(context);
        activity = (Activity) context;

    }

    public YJZhuanduanDialog(Context context, String url) {
        super(context);
        activity = (Activity) context;
        // Unlike the one-argument constructor, this one hands the URL to the singleton before
        // setupView runs.
        YJDownloadApk.getInstance().initDown(context,url);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The jump flag is cleared first, so the check runs only once per return. Only when the
        // package named by getUpdatePackageName is found does the status move to 4 and the button
        // offer launching.
        if (hasFocus && YJDownloadApk.getInstance().isJumpInstall()){
            YJDownloadApk.getInstance().setJumpInstall(false);
            if (Utils.isInstallPackageName2(activity, YJDownloadApk.getInstance().getUpdatePackageName())){
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        YJDownloadApk.getInstance().setCurrentStatus(4);
                        negativeButton.setText("打开游戏");
                    }
                });
            }
        }

    }
    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_zhuanduan_dialog");
    }

    @Override
    protected void setupView(View view) {
        // Back presses and outside taps are ignored, so the dialog closes only through the close
        // icon or code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        negativeButton = (Button) view.findViewById(loadId("yj_zhuanduan_dialog_negative_btn"));
        closeIv = (ImageView) view.findViewById(loadId("yj_zhuanduan_dialog_close"));
        progressBar = (UpdateProgressBar) view.findViewById(loadId("yj_zhuanduan_dialog_progress"));
        startDownTv = (TextView) view.findViewById(loadId("yj_zhuanduan_dialog_down_tips"));
        downProgressTv = (TextView) view.findViewById(loadId("yj_zhuanduan_dialog_size"));
        content2 = (TextView) view.findViewById(loadId("yj_zhuanduan_dialog_message2"));

        setContent2();
        processLayout = (RelativeLayout) view.findViewById(loadId("yj_zhuanduan_dialog_progress_view"));






        negativeButton.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        // With a forced update the close icon is removed, which leaves the main button as the only
        // control.
        if (YJDownloadApk.getInstance().getIsForce() == 1) {
            closeIv.setVisibility(View.GONE);
        }

        // Runs one second after setup on a Handler bound to the calling thread's looper. It shows
        // the singleton's current progress and status; if the status is 0, the button keeps its
        // layout text.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //更新进度条
                updateProcess(YJDownloadApk.getInstance().getTotalSize(),YJDownloadApk.getInstance().getProcessValue());
                //设置当前的状态
                initStatus();

            }
        }, 1000);
        // Replaces any earlier listener on the singleton. Progress goes to updateProcess, which
        // does its own switch to the UI thread.
        YJDownloadApk.getInstance().setProcessListener(new DownProcessListener() {
            @Override
            public void process(long totalSize, long processSize) {
                //更新进度条
                updateProcess(totalSize, processSize);
            }

            @Override
            public void status(int status) {
                // Called on the download thread, so the button is changed on the UI thread. 100 and
                // 101 only toggle whether the button takes clicks. 1 and 3 change its text.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the downloading flag lets the next click in status 1 start the
                        // download again through onClick.
                        if (status == 1) {
                            YJDownloadApk.getInstance().setDownload(false);
                            negativeButton.setText("继续下载");
                        } else if (status == 100 ){
                            negativeButton.setClickable(false);
                        } else if ( status == 101 ) {
                            negativeButton.setClickable(true);
                        } else if (status == 3){
                            negativeButton.setText("安装");
                        }
                    }
                });
            }
        });



    }

    private void setContent2() {
        SpannableStringBuilder builder = new SpannableStringBuilder("（使用新版游戏客户端登录游戏可领取豪华大礼包，领取方式：点击最新客户端悬浮图标→礼包→领取→兑换）");
        // Colours offsets 17 to 21 (end 22 is exclusive), the five characters naming the gift
        // pack, so any change to the sentence means moving these offsets.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#e02b19")), 17,22,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content2.setText(builder);
    }

    private void initStatus() {
        // Status 0 and unknown values leave the button text unchanged.
        statue = YJDownloadApk.getInstance().getStatue();
        if (statue == 1){
            negativeButton.setText("继续下载");
        } else if (statue == 3){
            negativeButton.setText("安装");
        } else if (statue == 4){
            negativeButton.setText("打开游戏");
        } else if (statue == 2){
            negativeButton.setText("暂停下载");
        }
    }


    /**
     * Optional; when set, it hears of every tap on the main button, after the status handling.
     */
    public void setClickListener(DialogClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * May run off the UI thread, so only the view writes are posted. Example: total 209,715,200
     * bytes with 52,428,800 done gives 52,428,800 / 2,097,152 = 25 percent and the label
     * 50MB/200MB, both truncated by integer division.
     */
    public void updateProcess(long totalSize, long processSize) {
        if (totalSize <= 0){
            return;
        }
        final int progress = (int) (processSize / (totalSize / 100));
        // A done size above the total updates nothing.
        if (processSize <= totalSize) {
            final String progressValue = (int)(processSize/1024/1024) + "MB" + "/" +(int)(totalSize/1024/1024) + "MB";
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    downProgressTv.setText(progressValue);
                    progressBar.setProgress(progress);
                }
            });
        }
    }


    @Override
    public void onClick(View view) {

        // Reads the status on every click instead of trusting the cached field.
        statue = YJDownloadApk.getInstance().getStatue();
        if (view == negativeButton) {
            //安装或者打开的处理
            if (statue == 4) {
                YJDownloadApk.getInstance().launchApk();
            } else if (statue == 3){
                YJDownloadApk.getInstance().checkInstall();
            } else if (statue == 2){
                // Pausing only clears the flag and sets status 1; the button is relabelled at once
                // rather than on a status callback.
                if (YJDownloadApk.getInstance().isDownload()) {
                    YJDownloadApk.getInstance().setDownload(false);
                    negativeButton.setText("继续下载");
                    YJDownloadApk.getInstance().setCurrentStatus(1);
                }
            } else if (statue == 1 || statue == 0){
                // The downloading flag keeps a second tap from calling startDown again.
                if (!YJDownloadApk.getInstance().isDownload()) {
                    YJDownloadApk.getInstance().setDownload(true);
                    negativeButton.setText("暂停下载");
                    YJDownloadApk.getInstance().startDown();
                }
            }
            if (null != clickListener)
                clickListener.onRightButtonClick(negativeButton, this);

        } else if (view == closeIv) {
            // Detaching the listener keeps later progress and status callbacks off this dismissed
            // dialog's views.
            dismiss();
            YJDownloadApk.getInstance().setDownload(false);
            YJDownloadApk.getInstance().setProcessListener(null);
        }
    }



    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        WindowManager wm = getActivity().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // In landscape the width is 90% of the height, so 1920x1080 gives 972 px; in portrait it
        // is 85% of the width, so 1080 wide gives 918 px. The height always wraps the content.
        if(width > height){
            return new RelativeLayout.LayoutParams(
                    (int) (height*0.9f), WindowManager.LayoutParams.WRAP_CONTENT);
        }else{
            return new RelativeLayout.LayoutParams(
                    (int) (width*0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public boolean isFullScreen() {
        return false;
    }
}
