/*
 * Keeps one shared instance that prompts the user to update, downloads the package through
 * YJDownloadManager and installs the file when the download reports completion. init must be
 * called before showUpdate, because it supplies the activity used for dialogs and creates the
 * download manager with this object as its listener. The bean's status decides whether a "later"
 * button exists: only status 2 adds one, and pressing it posts UPDATESTATUS_CANCEL_UPDATE to the
 * callback on the UI thread. Confirming starts a download with a progress dialog and a visible
 * notification.
 */
package com.fenmevel.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.network.NetResultCode;

import java.io.File;

public class YJVersionUpdateService implements YJDownloadManager.DownloadProgressListener {
    private static YJVersionUpdateService instance;
    private static final String TAG = "YJVisionUpdate";
    public interface OnCallbackListener {
        void callback(int result);
    }
    private OnCallbackListener mListener;
    private Activity mContext = null;
    private PackageDetailBean.ForceUpdate forceUpdate;
    private boolean isDoing = false;
    private YJDownloadManager mDownloadManager;

    private YJVersionUpdateService() {
    }

    /**
     * The instance is created on the first call and shared by every later call.
     */
    public static YJVersionUpdateService getInstance() {
        if (instance == null) {
            instance = new YJVersionUpdateService();
        }
        return instance;
    }

    /**
     * Each call builds a new YJDownloadManager, which registers its own completion receiver on
     * this activity; the method returns this for chaining.
     */
    public YJVersionUpdateService init(Activity context, OnCallbackListener listener) {
        this.mContext = context;
        this.mListener = listener;
        mDownloadManager = new YJDownloadManager(mContext, this);
        return this;
    }
    
    public void showUpdate(Context context, PackageDetailBean.ForceUpdate updateBean) {
        // Stored so that showDialog can decide whether to add the negative button.
        this.forceUpdate = updateBean;
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    switch (updateBean.getStatus()) {
                    case 1:
                        CommonUtils.exitApp(mContext);
                        break;
                    case 2:
                        callback(NetResultCode.UPDATESTATUS_CANCEL_UPDATE);
                        break;
                    default:
                        break;
                    }
                }
            }
        };
        
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String installFileName = updateBean.getInsname();
                String url = updateBean.getInsurl();
                String extName = FileUtils.getFileExtension(url);
                // The name joins insname, the current seconds and the extension; for example,
                // "game", "12345" and ".apk" give "game12345.apk", so an earlier file with the
                // same name is unlikely.
                String fileName = installFileName +  String.valueOf(System.currentTimeMillis() / 1000) + extName;
                mDownloadManager.setShowProgress(true);
                mDownloadManager.setNotificationVisibility(YJDownloadManager.VISIBILITY_VISIBLE);
                mDownloadManager.startDownload(url, fileName);
            }
        };
 
        String updateMsg = updateBean.getInsdesc();
        int confirmTitle = ResLoader.get(context).string("yj_update_now");
        // Passing false makes the prompt impossible to dismiss with the back key.
        showDialog(ResLoader.get(context).string("yj_update_tip"), updateMsg, confirmTitle, confirmListener,
        		ResLoader.get(context).string("yj_update_later_text"), cancelListener, false);
    }

    private void callback(final int code) {
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mListener != null) {
                    mListener.callback(code);
                }
            }
        });
    }

    @Override
    public void onCompleted(int downloadState, final String downloadFilePath) {
        installApk(downloadFilePath);
    }

    @Override
    public void onPreStart() {

    }

    @Override
    public void onProgressUpdate(int percent) {

    }

    /**
     * Offers installation of a finished file; its cancel button has no listener, and the dialog
     * can be dismissed with back.
     */
    private void showInstallDialog(final String downloadFilePath){
        showDialog(ResLoader.get(mContext).string("yj_download_complete_text"),
                ResLoader.get(mContext).getString("yj_install_msg_text"),
                ResLoader.get(mContext).string("yj_install_now_text"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        installApk(downloadFilePath);
                    }
                },
                ResLoader.get(mContext).string("yj_cancel"),
                null, true);
    }
    
    private void showDialog(int title, String message, int btnYesText, DialogInterface.OnClickListener yesListener,
            int btnNoText, DialogInterface.OnClickListener noListener, boolean isCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
                android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(btnYesText, yesListener);
        // The negative button is added only when the stored update status is 2, so otherwise the
        // dialog offers confirm alone.
        if (forceUpdate != null && forceUpdate.getStatus() == 2) {
            builder.setNegativeButton(btnNoText, noListener);
        }
        builder.setCancelable(isCancel);
        AlertDialog dialog = builder.show();
        // Touching outside never dismisses the dialog, even when isCancel is true.
        dialog.setCanceledOnTouchOutside(false);
    }

    private void installApk(String filename) {
        CommonUtils.install(new File(filename), mContext);
    }

}
