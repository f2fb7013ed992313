/*
 * Full-screen dialog that shows a CustomWebView loading a support URL, built from package
 * metadata, the user's uid, optional role and server data, and device details. When the web view
 * fires its close callback, the dialog reopens the user center on the Activity's UI thread. It
 * then clears YLManager's field holding this dialog and cancels itself. File pickers the page
 * requests are served by an ACTION_GET_CONTENT intent started on the host Activity. Its result has
 * to be passed to onActivityResult, which hands the chosen Uris to the pending WebView callback
 * and clears it. mContext is cast to Activity throughout, so it must be one.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenmevel.core.SDKConfig;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.listener.ICloseListener;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.ScreenUtils;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.view.weidgets.CustomWebView;

public class YJCustomDialog extends Dialog {
    private Context mContext;
    /**
     * Used both to start the picker and to recognise its result in onActivityResult.
     */
    protected static final int REQUEST_CODE_FILE_PICKER = 50000;
    /**
     * Pending callback for the openFileChooser path, which expects one Uri; openFileInput stores
     * one of these two callbacks per request and nulls the other.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst = null;
    /**
     * Pending callback for the onShowFileChooser path, which expects an array of Uris.
     */
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond = null;

    public YJCustomDialog(Context context) {
        super(context, ResLoader.get(context).style("yl_customdialog_style"));
        setCancelable(true);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the window is then set to match parent both ways so the page
        // fills the screen.
        View view = inflater.inflate(getContentLayoutId(), null);
        setContentView(view);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setupView(view);
    }

    protected int getContentLayoutId() {
        return ResLoader.get(mContext).layout("yl_view_custom_dialog");
    }

    protected void setupView(View root) {

        CustomWebView customWebView = (CustomWebView) root.findViewById(ResLoader.get(getContext()).id("gr_custom_view"));
        customWebView.setICloseListener(new ICloseListener() {
            @Override
            public void close() {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YLManager.getInstance().openUsercenter();
                        YLManager.getInstance().mYjCustomDialog = null;
                        cancel();
                    }
                });
            }
        });



        // Without this client the page's file inputs would never reach openFileInput.
        customWebView.setWebChromeClient(new OpenFileChromeClient());

        customWebView.loadUrl(getCsturl());
    }

    /**
     * Appends query pairs straight after csturl with no separator, so the stored URL has to end in
     * "?" or "&". The role and server pairs appear only when extra data is set, and only roleName
     * and serverName are Uri-encoded; other values go in raw. Result shape: base +
     * "gameid=G&pkgid=P&…&screenResolution=1080:1920".
     */
    private String getCsturl() {

        String originalUrl = YLManager.getInstance().getPackageDetailBean().getCsturl();
        StringBuilder sb = new StringBuilder();
        sb.append(originalUrl);
        sb.append("gameid=");
        sb.append(Utils.getMeteData(SDKConfig.YL_GAME_ID));
        sb.append("&");

        sb.append("pkgid=");
        sb.append(Utils.getMeteData(SDKConfig.YL_PKG_ID));
        sb.append("&");

        sb.append("pkgbnd=");
        sb.append(Utils.getContext().getPackageName());
        sb.append("&");

        sb.append("uid=");
        sb.append(YLManager.getInstance().getUserBean().getUid());
        sb.append("&");

        sb.append("os=");
        sb.append(0);
        sb.append("&");

        if (YLManager.getInstance().getYLUserExtraData() != null) {
            YLUserExtraData ylUserExtraData = YLManager.getInstance().getYLUserExtraData();
            sb.append("roleId=");
            sb.append(ylUserExtraData.getRoleID());
            sb.append("&");

            sb.append("roleName=");
            sb.append(Uri.encode(ylUserExtraData.getRoleName()));
            sb.append("&");

            sb.append("roleLevel=");
            sb.append(ylUserExtraData.getRoleLevel());
            sb.append("&");

            sb.append("roleCreateTime=");
            sb.append(ylUserExtraData.getRoleCreateTime());
            sb.append("&");

            sb.append("serverId=");
            sb.append(ylUserExtraData.getServerID());
            sb.append("&");

            sb.append("serverName=");
            sb.append(Uri.encode(ylUserExtraData.getServerName()));
            sb.append("&");

            sb.append("sex=");
            sb.append(1);
            sb.append("&");
        }

        sb.append("brand=");
        sb.append(android.os.Build.BRAND);
        sb.append("&");

        sb.append("model=");
        sb.append(android.os.Build.MODEL);
        sb.append("&");

        sb.append("sdkInt=");
        sb.append(SDKConfig.sdk_version);
        sb.append("&");

        sb.append("release=");
        sb.append(Build.VERSION.RELEASE);
        sb.append("&");

        sb.append("screenResolution=");
        // Last pair, written as width:height, so no trailing "&" follows; for example 1080 and
        // 1920 give 1080:1920.
        sb.append(ScreenUtils.getScreenWidth(getContext()) + ":" + ScreenUtils.getScreenHeight(getContext()));

        LogUtil.d("Csturl: " + sb.toString());
        return sb.toString();
    }

    /**
     * The openFileChooser overloads chain down to the three-argument form, which passes only the
     * single-Uri callback and ignores acceptType and capture. onShowFileChooser passes the array
     * callback instead, allowing multiple picks when the page asks for MODE_OPEN_MULTIPLE.
     */
    private class OpenFileChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileInput(uploadMsg, null, false);
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells WebView this client will answer filePathCallback; below API 21
            // it returns false and leaves the request to WebView's default handling.
            if (Build.VERSION.SDK_INT >= 21) {
                openFileInput(null, filePathCallback, fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
                return true;
            } else {
                return false;
            }
        }
    }

    protected void openFileInput(ValueCallback<Uri> fileUploadCallbackFirst, ValueCallback<Uri[]> fileUploadCallbackSecond, boolean allowMultiple) {
        try {
            // A callback still pending from an earlier request is answered with null before being
            // replaced, so the page is not left waiting on it.
            if (mFileUploadCallbackFirst != null) {
                mFileUploadCallbackFirst.onReceiveValue(null);
            }
            mFileUploadCallbackFirst = fileUploadCallbackFirst;

            if (mFileUploadCallbackSecond != null) {
                mFileUploadCallbackSecond.onReceiveValue(null);
            }
            mFileUploadCallbackSecond = fileUploadCallbackSecond;

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            if (allowMultiple) {
                // Multiple selection is requested only from API 18 up; older pickers return a
                // single item.
                if (Build.VERSION.SDK_INT >= 18) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
            }

            // The broad type is narrowed by EXTRA_MIME_TYPES so the picker offers only images and
            // videos.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});

            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_FILE_PICKER);
        } catch (Exception e) {
            e.printStackTrace();
            // If the picker cannot be started, a cancelled result is fed back so the stored
            // callbacks receive null.
            onActivityResult((Activity) mContext, REQUEST_CODE_FILE_PICKER, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Only REQUEST_CODE_FILE_PICKER results are handled. On success the single-Uri callback gets
     * intent.getData(). The array callback gets the data string as a one-element array, or, when
     * that is absent, one Uri per ClipData item (three picked files give an array of 3). With
     * neither present it receives null, and a cancelled or empty result also sends null. Each
     * callback is cleared after use so it is never answered twice.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_FILE_PICKER) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                try {
                    if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(intent.getData());
                        mFileUploadCallbackFirst = null;

                    } else if (mFileUploadCallbackSecond != null) {
                        Uri[] dataUris = null;

                        try {
                            if (intent.getDataString() != null) {
                                dataUris = new Uri[]{Uri.parse(intent.getDataString())};
                            } else {
                                if (Build.VERSION.SDK_INT >= 16) {
                                    if (intent.getClipData() != null) {
                                        final int numSelectedFiles = intent.getClipData().getItemCount();
                                        dataUris = new Uri[numSelectedFiles];
                                        for (int i = 0; i < numSelectedFiles; i++) {
                                            dataUris[i] = intent.getClipData().getItemAt(i).getUri();
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        mFileUploadCallbackSecond.onReceiveValue(dataUris);
                        mFileUploadCallbackSecond = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(null);
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        mFileUploadCallbackSecond.onReceiveValue(null);
                        mFileUploadCallbackSecond = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
