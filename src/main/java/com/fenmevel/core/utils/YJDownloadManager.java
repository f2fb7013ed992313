/*
 * Downloads a file through the system DownloadManager into the app's external Downloads folder and
 * reports progress and completion to an optional listener and an optional progress dialog.
 * startDownload first checks whether a file with that name already exists and asks before deleting
 * it and downloading again. download then removes any earlier download by id, enqueues the request
 * and registers a ContentObserver on the downloads provider. Each provider change runs
 * updateProgress, which queries bytes and status and posts a Message to the handler; the handler
 * updates the listener and the dialog views. A receiver registered in the constructor waits for
 * ACTION_DOWNLOAD_COMPLETE with the stored id, then unregisters both observers and passes the last
 * queried state and the file path to onCompleted.
 */
package com.fenmevel.core.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmevel.core.common.ResLoader;

public class YJDownloadManager {
    /**
     * These values equal DownloadManager.Request's VISIBILITY_* constants and are passed straight
     * to setNotificationVisibility.
     */
    public static final int VISIBILITY_HIDDEN=2;
    public static final int VISIBILITY_VISIBLE=0;
    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED=1;
    /**
     * STATUS_FAILED and STATUS_SUCCESSFUL equal DownloadManager's codes; 1 is also
     * DownloadManager.STATUS_PENDING, so a pending download read by updateProgress looks the same
     * as one never started.
     */
    public static final int STATUS_FAILED=16;
    public static final int STATUS_SUCCESSFUL=8;
    public static final int STATUS_UNSTART=1;

    private ContextWrapper mContext;
    private Dialog mDownloadDialog;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvProgressPercent;
    private DownLoadContentObserver mDownLoadContentObserver;
    /**
     * The default shows the notification while running and after completion; it only takes effect
     * for downloads enqueued after a change.
     */
    private int notificationVisibility=VISIBILITY_VISIBLE_NOTIFY_COMPLETED; /* VISIBILITY_HIDDEN/VISIBILITY_VISIBLE */
    /**
     * Holds the status last read by updateProgress and is what the completion receiver reports.
     */
    private int downloadState=STATUS_UNSTART;
    private OnDownloadCompletedListener downloadListener = null;
    private DownloadManager mDownloadManager;
    /**
     * A value of 0 means nothing has been enqueued yet; cancelDownload and the receiver's id match
     * both depend on it.
     */
    private long downloadId;
    private String apkFileName;
    private boolean isShowProgress=false;

    public YJDownloadManager(ContextWrapper context) {
        this(context, null);
    }

    /**
     * The completion receiver is registered here, so each instance listens for broadcasts from
     * construction on; reset clears nothing at this point because every view field is still null.
     */
    public YJDownloadManager(ContextWrapper context, OnDownloadCompletedListener downloadListener) {
        this.mContext = context;
        this.setOnDownloadCompletedListener(downloadListener);
        init();
    }

    private void init() {
        reset();
        registerReceiver();
    }

    /**
     * Dismisses and drops the dialog and its views, so the next showProgressDialog builds a fresh
     * dialog and the handler stops updating views until then.
     */
    private void reset() {
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }
        mDownloadDialog = null;
        progressBar = null;
        tvProgress = null;
        tvProgressPercent = null;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    // Yields -1 when the extra is absent.
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Broadcasts for other downloads are ignored; only the id returned by the
                    // latest enqueue matches.
                    if (downloadId == id){
                        mContext.getContentResolver().unregisterContentObserver(mDownLoadContentObserver);
                        // The receiver removes itself after the first matching completion, and
                        // registerReceiver runs only from the constructor.
                        mContext.unregisterReceiver(this);
                        if (downloadListener != null) {
                            // downloadState is not queried again here; it is the value from the
                            // last observer change and stays STATUS_UNSTART if no change was seen.
                            downloadListener.onCompleted(downloadState, getDownloadPath(apkFileName));
                        }
                    }
                }
            }
        };
        // 注册广播接收者，监听系统下载完成事件。
        mContext.registerReceiver(receiver, filter);
    }

    private String getDownloadPath(String fileName) {
        // The name is appended directly, with no separator added here.
        return FileUtils.getExternalDownloadPath(mContext) + fileName;
    }

    public void startDownload(final String url, String downloadFileName) {
        // A null or empty name becomes the current time in whole seconds; for example, 12345678 ms
        // gives "12345".
        if (TextUtils.isEmpty(downloadFileName)) {
            downloadFileName = String.valueOf(System.currentTimeMillis() / 1000);
        }
        apkFileName = downloadFileName;
        LogUtil.d("downloadpath:" + getDownloadPath(downloadFileName));
        // If the target exists, a dialog asks whether to download again: yes deletes and
        // re-downloads, and no reports the existing file without downloading.
        if (FileUtils.isExists(getDownloadPath(downloadFileName))) {
            showDialog(ResLoader.get(mContext).string("yj_download_update_text"),
            		ResLoader.get(mContext).string("yj_redownload_msg_text"),
            		ResLoader.get(mContext).string("yj_yes_text"), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the apkFileName field, which is the name set above unless another
                    // startDownload call changes it before the click.
                    FileUtils.delFile(getDownloadPath(apkFileName));
                    download(url, apkFileName);
                }
            },
            		ResLoader.get(mContext).string("yj_no_text"), 
            		new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (downloadListener != null) {
                        // The listener gets STATUS_UNSTART and the path of the file that already
                        // exists.
                        downloadListener.onCompleted(STATUS_UNSTART, getDownloadPath(apkFileName));
                    }
                }
            });
        } else {
            download(url, downloadFileName);
        }
    }

    private void download(final String url, final String downloadFileName) {
        // onPreStart fires before any previous download is removed.
        if (isProgressListener()) {
            ((DownloadProgressListener) downloadListener).onPreStart();
        }
        // Removes the previously enqueued download and its observer, so each instance tracks one
        // download at a time.
        cancelDownload();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(downloadFileName);
        request.setDescription("下载完后请点击打开");

        // The file is saved in the app-specific external Downloads directory under the given name.
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, downloadFileName);

        //notificationVisibility:VISIBILITY_HIDDEN/VISIBILITY_VISIBLE
        request.setAllowedOverRoaming(false);
        // Takes whichever value setNotificationVisibility stored before this call.
        request.setNotificationVisibility(notificationVisibility);

        // 若要观察下载数据库，则必须向content://downloads/my_downloads进行注册ContentObserver：
        mDownLoadContentObserver = new DownLoadContentObserver(handler);
        // notifyForDescendants is true, so changes to individual download rows under this URI also
        // trigger onChange.
        mContext.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"),
                true,
                mDownLoadContentObserver);

        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is used by the receiver's match, by updateProgress queries and by
        // cancelDownload.
        downloadId = mDownloadManager.enqueue(request);
        // The dialog appears only if setShowProgress(true) was called before this download
        // started.
        if (isShowProgress) {
            showProgressDialog();
        }
    }

    /**
     * Skips the removal when no id has been stored; an exception from remove is printed, and in
     * that case reset is skipped.
     */
    private void cancelDownload() {
        if (downloadId != 0) {
            mContext.getContentResolver().unregisterContentObserver(mDownLoadContentObserver);
            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            try {
                downloadManager.remove(downloadId);
                reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showProgressDialog() {
        if (mDownloadDialog == null) {
            // The dialog is built once and reused until reset, and it cannot be dismissed with the
            // back key.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(ResLoader.get(mContext).string("yj_download_update_text"));
            builder.setCancelable(false);
            View view = LayoutInflater.from(mContext).inflate(ResLoader.get(mContext).layout("yj_version_update"), null);
            view.findViewById(ResLoader.get(mContext).id("gr_title")).setVisibility(View.GONE);
            progressBar = (ProgressBar) view.findViewById(ResLoader.get(mContext).id("gr_version_update"));
            // A max of 100 matches the whole-number percent computed in updateProgress.
            progressBar.setMax(100);
            tvProgress = (TextView) view.findViewById(ResLoader.get(mContext).id("gr_progress_tip"));
            tvProgressPercent = (TextView) view.findViewById(ResLoader.get(mContext).id("yj_progress_percent"));
            builder.setView(view);
            mDownloadDialog = builder.create();
        }
        mDownloadDialog.show();
    }

    public void setNotificationVisibility(int notificationVisibility) {
        this.notificationVisibility = notificationVisibility;
    }

    public void setShowProgress(boolean showProgress) {
        this.isShowProgress = showProgress;
    }

    public void setOnDownloadCompletedListener(OnDownloadCompletedListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    private class DownLoadContentObserver extends ContentObserver {
        public DownLoadContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateProgress();
        }
    }

    /**
     * 通过query查询下载状态，包括已下载数据大小，总大小，下载状态
     */
    private void updateProgress() {
        // Runs on the handler's thread, because the observer was created with that handler.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = mDownloadManager.query(query);
        long bytesDL = 0;
        long bytesTotal = 0;
        if (cursor != null && cursor.moveToFirst()) {
            int totalId = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesId = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            // If the cursor is null or empty, both byte counts stay 0 and downloadState keeps its
            // previous value.
            bytesTotal = cursor.getLong(totalId);
            bytesDL = cursor.getLong(bytesId);
            int statusId = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            downloadState = cursor.getInt(statusId);
        }
        if (cursor != null) {
            cursor.close();
        }
        float value = 0.0f;
        // The total is not positive until the size is known (DownloadManager reports -1), so the
        // percent stays 0 instead of dividing by it.
        if(bytesTotal > 0){
            value = bytesDL / ((float)bytesTotal);
        }
        // For example, 5,000,000 of 20,000,000 bytes gives 0.25 and then 25; flooring means 100
        // appears only once every byte has arrived.
        int progressPercent = (int)Math.floor(value * 100F);
        sendMessage(progressPercent, CommonUtils.byte2MemorySize(bytesDL)+"/"+CommonUtils.byte2MemorySize(bytesTotal));
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, and
     * the views are updated on that thread.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Progress listeners are told of every update, even when no dialog is shown.
            if(isProgressListener()){
                ((DownloadProgressListener) downloadListener).onProgressUpdate(msg.arg1);
            }
            // Without a dialog, either because progress display is off or because reset ran, the
            // message stops here after the listener call.
            if (mDownloadDialog == null || progressBar == null || tvProgressPercent == null || tvProgress == null) {
                return;
            }
            String progressTip = (String)msg.obj;
            int progress = msg.arg1;
            progressBar.setProgress(progress);
            tvProgressPercent.setText(progress + "%");
            tvProgress.setText(progressTip);
            // At 100% the dialog is dismissed and dropped, so later messages only reach the
            // listener.
            if (progress == 100) {
                reset();
            }
        }
    };

    private void sendMessage(int progressPercent, String progressTip){
        // arg1 carries the percent and obj the "downloaded/total" size text.
        Message message = new Message();
        message.obj = progressTip;
        message.arg1 = progressPercent;
        handler.sendMessage(message);
    }

    /**
     * The int parameters are string resource ids returned by ResLoader.
     */
    private void showDialog(int title, int message, int btnYesText, DialogInterface.OnClickListener yesListener,
            int btnNoText, DialogInterface.OnClickListener noListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
                android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(btnNoText, noListener);
        builder.setPositiveButton(btnYesText, yesListener);
        builder.show();
    }

    private boolean isProgressListener() {
        // The instanceof test decides whether the pre-start and progress callbacks are sent at
        // all.
        return downloadListener != null  && (downloadListener instanceof DownloadProgressListener);
    }

    /**
     * downloadState is either a status code from the DownloadManager query or STATUS_UNSTART when
     * the user declines the re-download.
     */
    public interface OnDownloadCompletedListener {
        void onCompleted(int downloadState, String downloadFilePath);
    }

    public interface DownloadProgressListener extends  OnDownloadCompletedListener{
        void onPreStart();
        void onProgressUpdate(int percent);
    }

}
