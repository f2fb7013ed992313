/*
 * Keeps one shared download session for an update APK. initDown derives a cache file from the URL
 * and queues a task on a single-thread executor. That task probes the remote size and restores
 * progress from the file and SharedPreferences. startDown queues downApk on the same executor, so
 * it runs after that probe; it resumes with an HTTP Range request when a partial file exists and
 * streams bytes to disk while isDownload is true, reporting to the DownProcessListener. Once the
 * file length reaches the expected size, downloadComplete reads the archive's package name, sets
 * the finished or installed status, records the completed length and may start installation or
 * launch the app.
 */
package com.fenmevel.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fenmevel.core.listener.DownProcessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YJDownloadApk {

    /**
     * Values held in currentStatus; DOWN_PAUSE is also passed to the listener's status callback by
     * downException.
     */
    public final static int DOWN_START = 0;
    public final static int DOWN_PAUSE = 1;
    public final static int DOWN_ING = 2;
    public final static int DOWN_FINISH = 3;
    public final static int DOWN_INSTALL = 4;

    /**
     * Listener status codes around a download attempt: BTN_DISABLE before connecting, BTN_ABLE
     * once writing begins or the attempt ends.
     */
    public final static int BTN_DISABLE = 100;
    public final static int BTN_ABLE = 101;


    /**
     * Eagerly created single instance, so every field below is shared by all callers of
     * getInstance.
     */
    private final static YJDownloadApk instance = new YJDownloadApk();
    public static YJDownloadApk getInstance() {
        return instance;
    }
    private YJDownloadApk() {
    }

    private Context context;
    private String downUrl;
    private File downFile;
    private int isTransfer = -1;
    private int isForce = -1;
    private boolean isInit = false;
    /**
     * Keys in the jl_update_sp preferences: the first holds the expected total length, the second
     * (the bare file name) holds the length saved once a download completed.
     */
    private String totalSizeKeyName = "";
    private String downCompleteSizeKeyName = "";

    /**
     * Volatile because the executor thread writes it while other threads read it through
     * getStatue.
     */
    private volatile int currentStatus = 0;
    private long totalSize = 0;
    private long processValue;
    /**
     * Volatile because the copy loop checks it on the worker thread while another thread may clear
     * it to stop the transfer; it starts false, so setDownload(true) must come before startDown
     * for anything to be written.
     */
    private volatile boolean isDownload;
    private boolean isJumpInstall;

    private String updatePackageName = "";

    public void initDown(Context context,String downUrl){
        this.context = context;
        this.downUrl = downUrl;

        // Created once and reused; a single thread runs the size probe, the restore and every
        // download strictly in submission order.
        if (null == executorService){
            executorService = Executors.newSingleThreadExecutor();
        }
        // The name is "1.0_" plus the 32-hex MD5 of the URL plus ".apk", so the same URL maps to
        // the same file across restarts, which is what lets a later run resume it.
        downFile = getDownApkFile(context,downUrl,"1.0");
        this.totalSizeKeyName = downFile.getName() + "_" + "total_size";
        this.downCompleteSizeKeyName = downFile.getName();

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                getDownUrlSize();

                initProcess();

                // Set only after the probe and restore finish; until then getTotalSize and
                // getProcessValue may still be zero.
                isInit = true;
            }
        });


    }

    private void initProcess(){
        // If the package in updatePackageName is already installed, progress is shown as full and
        // the cached file is not examined.
        if(Utils.isInstallPackageName2(context,updatePackageName)){
            currentStatus = DOWN_INSTALL;
            processValue = totalSize;
        }else {
            if (downFile.exists()){
                long tempTotalSize = readKeyLength(context,totalSizeKeyName);
                // Sizes are compared only when both are known; stored 5000 against remote 6000
                // deletes the partial file so the next download starts at byte 0.
                if (tempTotalSize!=0 && totalSize!=0){
                    if (tempTotalSize != totalSize){  // 远程升级包大小和本地缓存的大小不一致
                        downFile.delete();
                        processValue = 0;
                        return;
                    }
                }

                // The stored size replaces the probed one here; with nothing stored, totalSize
                // becomes 0.
                totalSize = tempTotalSize;

                processValue = downFile.length();
                long downCompleteSize = readKeyLength(context,downCompleteSizeKeyName);
                // A download counts as finished when the length saved at completion equals the
                // file length, e.g. both 6000, which finishes without installing; otherwise the
                // partial file is shown as paused.
                if (downCompleteSize == downFile.length()){
                    totalSize = downFile.length();
                    downloadComplete(false);
                }else {
                    currentStatus = DOWN_PAUSE;
                }

            }else {
                processValue = 0;
            }
        }
    }

    public int getIsTransfer() {
        return isTransfer;
    }

    public void setIsTransfer(int isTransfer) {
        this.isTransfer = isTransfer;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public int getStatue(){
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public long getTotalSize(){
        return totalSize;
    }

    public long getProcessValue(){
        return processValue;
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public boolean isJumpInstall() {
        return isJumpInstall;
    }

    public void setJumpInstall(boolean jumpInstall) {
        isJumpInstall = jumpInstall;
    }

    public void setUpdatePackageName(String updatePackageName) {
        this.updatePackageName = updatePackageName;
    }

    public String getUpdatePackageName() {
        return updatePackageName;
    }

    private DownProcessListener processListener;

    public void setProcessListener(DownProcessListener processListener) {
        this.processListener = processListener;
    }

    private ExecutorService executorService;

    /**
     * Requires initDown first, since the executor and downFile are created there.
     */
    public void startDown(){
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                downApk();
            }
        });
    }

    /**
     * 開始下載apk
     */
    private void downApk(){
        currentStatus = DOWN_ING;
        URL url = null;
        HttpURLConnection urlConnection = null;
        RandomAccessFile rAccessFile = null;
        OutputStream outStream = null;
        InputStream stream = null;
        byte[] buffer = new byte[1024];
        int count = 0;
        long completeSize = 0;
        updateStatus(BTN_DISABLE,"");
        try {
            url = new URL(downUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("GET");
            // The existing file length is both the resume offset and the Range start, e.g. 4096
            // bytes on disk requests "bytes=4096-".
            if (downFile.exists()) {
                completeSize = downFile.length();
                urlConnection.setRequestProperty("Range", "bytes="
                        + completeSize + "-");
            }
        } catch (Exception e) {
            downException("连接下载链接失败，请检查网络后重试");
            updateStatus(BTN_ABLE,"");
            return;
        }


        urlConnection.setDoOutput(false);
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(false);
        urlConnection.setRequestProperty("Charset", Charset.forName("UTF-8").name());

        try {
            int responsecode = urlConnection.getResponseCode();
            // 206 means the server honoured the Range header; 200 means it sent the whole body.
            if (responsecode == HttpURLConnection.HTTP_OK || responsecode == HttpURLConnection.HTTP_PARTIAL) {
                stream = urlConnection.getInputStream();
                // A 200 answer is the whole file (the server ignored Range), so it starts the file anew.
                if (!downFile.exists() || responsecode == HttpURLConnection.HTTP_OK) {
                    completeSize = 0;
                    outStream = new FileOutputStream(downFile);
                    totalSize = urlConnection.getContentLength();
                    updateStatus(BTN_ABLE,"");
                    saveKeyLength(context,totalSizeKeyName,totalSize);
                    // Ends at end of stream or when isDownload is cleared; the partial file stays
                    // on disk for a later resume.
                    while ((count = stream.read(buffer)) > 0 && isDownload) {
                        outStream.write(buffer, 0, count);
                        // 通知目前已经下载完成的数据长度
                        completeSize += count;
                        updateProcess(totalSize,completeSize);
                    }
                    outStream.flush();
                } else {

                    // A partial reply's length covers only the remaining bytes, so the full size
                    // adds what is on disk: 4096 already written plus 6000 remaining gives 10096.
                    totalSize = urlConnection.getContentLength() + completeSize;
                    saveKeyLength(context,totalSizeKeyName,totalSize);
                    // "rwd" writes content synchronously to storage; seeking to completeSize
                    // appends after the bytes already present.
                    rAccessFile = new RandomAccessFile(downFile, "rwd");
                    rAccessFile.seek(completeSize);
                    updateStatus(BTN_ABLE,"");
                    while ((count = stream.read(buffer)) > 0 && isDownload) {
                        rAccessFile.write(buffer, 0, count);
                        completeSize += count;
                        updateProcess(totalSize,completeSize);
                    }
                }
            } else {
                downException("无法连接，请检查网络后重试");
                updateStatus(BTN_ABLE,"");
                return;
            }
        } catch (IOException e) {
            downException("下载apk出错，请检查网络后重试");
            updateStatus(BTN_ABLE,"");
            return;
        } finally {
            try {
                if (null != outStream) {
                    outStream.close();
                }
                if (null != rAccessFile) {
                    rAccessFile.close();
                }
                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {

            }
            updateStatus(BTN_ABLE,"");
            // Completion, followed by an install or launch, happens only when the file length
            // exactly matches the expected total.
            if (totalSize == downFile.length()){
                downloadComplete(true);
            }
        }

    }

    /**
     * Marks the session paused and reports DOWN_PAUSE; the message text is not passed to the
     * listener.
     */
    private void downException(String exception){
        currentStatus = DOWN_PAUSE;
        updateStatus(DOWN_PAUSE,exception);
    }

    /**
     * Needs a nonzero totalSize and a file at least that long. Status moves to DOWN_FINISH, then
     * to DOWN_INSTALL if the archive's package is already installed. The saved file length is what
     * initProcess later compares to detect a finished download.
     */
    private void downloadComplete(boolean isInstall){
        if (totalSize !=0){
            if (downFile.exists() && downFile.length() >= totalSize){
                String packageName =  getPackageNameOnFile(context,downFile);
                currentStatus = DOWN_FINISH;
                updateStatus(DOWN_FINISH,"");
                if (!TextUtils.isEmpty(packageName)){
                    updatePackageName = packageName;
                    if (Utils.isInstallPackageName2(context,packageName)){
                        currentStatus = DOWN_INSTALL;
                    }
                }
                saveKeyLength(context,downCompleteSizeKeyName,downFile.length());
                if(isInstall){
                    checkInstall();
                }

            }
        }

    }



    private void updateProcess(long totalSize, long completeSize){
        if (null != processListener){
            processListener.process(totalSize,completeSize);
        }
    }

    private void updateStatus(int status,String msg){
        if (null != processListener){
            processListener.status(status);
        }
        TextUtils.isEmpty(msg);
    }

    /**
     * Launches the app when updatePackageName is installed, otherwise hands the file to
     * CommonUtils.install and sets isJumpInstall.
     */
    public void checkInstall(){
        if (!downFile.getName().endsWith(".apk")){
            return;
        }
        if (Utils.isInstallPackageName2(context,updatePackageName)){
            launchApk();
            return;
        }
        installApk();
    }

    private void installApk(){
        CommonUtils.install(downFile,context);
        isJumpInstall = true;
    }

    public void launchApk(){
        if(TextUtils.isEmpty(updatePackageName)){
           return ;
        }
        // Returns null when the package has no launchable activity; NEW_TASK is required when the
        // context is not an Activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(updatePackageName);
        if (intent == null) {
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private File getDownApkFile(Context context,String apkUrl,String version){
        String fileName = version+"_"+MD5(apkUrl)+".apk";
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir("mtx_download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "mtx_download");
        }
        if (!dir.exists())
            dir.mkdir();
        return new File(dir, fileName);
    }

    /**
     * Issues a GET only to read Content-Length and never reads the body; on failure or another
     * response code, totalSize keeps its previous value.
     */
    private void getDownUrlSize(){
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(downUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(15000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Charset", Charset.forName("UTF-8").name());
            int responsecode = urlConnection.getResponseCode();
            if (responsecode == HttpURLConnection.HTTP_OK || responsecode == HttpURLConnection.HTTP_PARTIAL) {
                totalSize = urlConnection.getContentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != urlConnection){
                urlConnection.disconnect();
            }
        }

    }

    /**
     * Returns 32 lowercase hex digits, zero-padded by %032x, or an empty string when MD5 is
     * unavailable.
     */
    private String MD5(String s) {
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            return "";
        }

        byte[] bytes = s.getBytes(Charset.forName("UTF-8"));
        digest.update(bytes, 0, bytes.length);
        BigInteger md5 = new BigInteger(1, digest.digest());
        return String.format("%032x", md5);
    }

    private final String UPDATE_SP = "jl_update_sp";

    public void saveKeyLength(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(UPDATE_SP, Context.MODE_PRIVATE);
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Missing keys read as 0, which callers treat as an unknown size.
     */
    public long readKeyLength(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(UPDATE_SP, Context.MODE_PRIVATE);
        return preferences.getLong(key, 0);
    }

    /**
     * 从文件中获取对应的包名
     */
    public String getPackageNameOnFile(Context context, File file) {
        //本地文件获取包名
        if (context == null || file == null || !file.exists()) {
            return "";
        }
        String pkgName = "";
        // Parses the APK without installing it; a null result for an unparseable file leaves the
        // name empty.
        PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(file.getPath(),
                PackageManager.GET_ACTIVITIES
                        | PackageManager.GET_RECEIVERS
                        | PackageManager.GET_SERVICES
                        | PackageManager.GET_PROVIDERS
                        | PackageManager.GET_SIGNATURES
                        | PackageManager.GET_META_DATA);

        if (null != pkgInfo) {
            pkgName = pkgInfo.applicationInfo.packageName;
        }
        return pkgName;
    }

}
