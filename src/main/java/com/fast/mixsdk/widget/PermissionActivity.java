/*
 * Shows a dialog-style activity that blocks the game until the configured permissions are granted.
 * refreshUI recomputes the denied set from the "permissions" param and picks a mode: it requests
 * again when the system still allows asking, sends the user to app settings otherwise, and
 * finishes when nothing is denied. System permission results and the return from settings both
 * come back through refreshUI or onActivityResult, and the static permissions field carries the
 * denied set between them.
 */
package com.fast.mixsdk.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.supers.FastSuperActivity;
import com.fast.mixsdk.utils.PermissionUtil;
import com.fast.mixsdk.utils.ResourceUtil;
import com.fast.mixsdk.utils.ScreenUtil;

import java.util.HashMap;

/**
 * 动态权限
 */
public class PermissionActivity extends FastSuperActivity {

    private String[] shouldShow = null;
    private String[] shouldNotShow = null;
    /**
     * Static, so it is shared by every instance. It holds the denied set from the last refreshUI
     * and is read by onActivityResult to decide whether to finish.
     */
    public static String[] permissions;

    private TextView mTitle;
    private TextView mTips;
    private Button mCancel;
    private Button mConfirm;
    private View mBlack;
    private Button mSettings;
    private String mTipsContent;

    private void forcedPermissions() {
        //强制权限屏蔽取消按钮
        mCancel.setVisibility(View.GONE);
        // With cancel and its spacer hidden and onBackPressed empty, granting (or fixing
        // permissions in settings) is the only way out.
        mBlack.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutById() {
        return ResourceUtil.getLayoutId(this, "fast_mixsdk_activity_permission");
    }

    @Override
    public View getLayoutByView() {
        return null;
    }

    @Override
    protected void initView() {
        View root = getView("fast_root_permission_activity");
        ScreenUtil.calculateViewSize(this);
        ScreenUtil.autoScaleView(this, root);

        mTitle = getView("fast_permission_title_tv");
        mTips = getView("fast_permission_tips_tv");
        mCancel = getView("fast_permission_cancel_bt");
        mConfirm = getView("fast_permission_confirm_bt");
        mBlack = getView("fast_permission_button_black");
        mSettings = getView("fast_permission_settings_bt");
        // Called after all views are bound, because it touches mCancel and mBlack.
        forcedPermissions();
    }

    @Override
    protected void initData() {
        refreshUI();

        mTitle.setText(getStringById("fast_mixsdk_permission_title"));
        mCancel.setText(getStringById("fast_mixsdk_permission_cancel_button"));
        mConfirm.setText(getStringById("fast_mixsdk_permission_confirm_button"));
        mSettings.setText(getStringById("fast_mixsdk_permission_settings_button"));
    }

    private void refreshTips(String[] shouldShow) {
        // mTipsContent must already hold the header from refreshUI. For example, two permissions
        // with messages A and B append "1、A\n2、B\n".
        String params = mParams.getString("permissions");
        int i = 0;
        int j = 1;
        for (i = 0; i < shouldShow.length; i++) {
            String message = PermissionUtil.getMessage(params,shouldShow[i]);
            if(!TextUtils.isEmpty(message)){
                mTipsContent = mTipsContent + j + "、" + message + "\n";
                j++;
            }
        }
        // If no permission produced a message, j is still 1 and the header is replaced with
        // generic text.
        if(j == 1){
            mTipsContent = "《"+FastMixSDK.getInstance().getGameName()+"》\n需要所申请的权限才能正常运行，请通过权限请求！\n";
        }
    }

    private void refreshUI() {
        // Only permissions that are still denied count. The state map splits them into
        // "shouldShow" (can be asked again) and "shouldNotShow" (must be changed in settings).
        String[] denied = PermissionUtil.getPermissionsDenied(this, PermissionUtil.getPermissions(mParams.getString("permissions")));
        permissions = denied;
        HashMap<String, String[]> state = PermissionUtil.checkPermissionState(this, denied);
        shouldShow = state.get("shouldShow");
        shouldNotShow = state.get("shouldNotShow");
        // Requestable permissions take priority: if any exist, the confirm button shows. Otherwise
        // settings mode shows, and with none denied the SDK is told GO_SETTINGS_PAGE with
        // RESULT_OK.
        if (shouldShow.length > 0) {
            mTipsContent = "《"+FastMixSDK.getInstance().getGameName()+"》\n需要以下权限才能正常运行，请通过权限请求！\n";
            refreshTips(shouldShow);
            mTips.setText(mTipsContent);
            mSettings.setVisibility(View.GONE);
            mConfirm.setVisibility(View.VISIBLE);
        } else if (shouldNotShow.length > 0) {
            mTipsContent = "《"+FastMixSDK.getInstance().getGameName()+"》\n需要以下权限才能正常运行，请前往设置界面开启！\n";
            refreshTips(shouldNotShow);
            mTips.setText(mTipsContent);
            mSettings.setVisibility(View.VISIBLE);
            mConfirm.setVisibility(View.GONE);
        }else{
            finish();
            FastMixSDK.getInstance().onActivityResult(PermissionUtil.GO_SETTINGS_PAGE,Activity.RESULT_OK , null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionUtil.ALL_PERMISSION) {
            // Re-evaluates after the system dialog. A permission the user denied permanently moves
            // to shouldNotShow and switches the screen to settings mode.
            refreshUI();
        }
    }

    @Override
    protected void initListener() {
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mSettings.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The confirm button requests only shouldShow under ALL_PERMISSION, and that result
        // returns through onRequestPermissionsResult.
        int id = view.getId();
        if (id == ResourceUtil.getViewId(mContext, "fast_permission_cancel_bt")) {
            //取消按钮不做处理
        } else if (id == ResourceUtil.getViewId(mContext, "fast_permission_settings_bt")) {
            Intent intent = new Intent(); intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + mContext.getPackageName()); intent.setData(uri);
            // The settings screen opens with GO_SETTINGS_PAGE, so its return reaches
            // onActivityResult here.
            mContext.startActivityForResult(intent, PermissionUtil.GO_SETTINGS_PAGE);
        } else if (id == ResourceUtil.getViewId(mContext, "fast_permission_confirm_bt")) {
            //确认
            PermissionUtil.requestPermission(mContext, shouldShow, PermissionUtil.ALL_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PermissionUtil.GO_SETTINGS_PAGE) {
            // Finishes only when every permission in the static denied set is now granted. The SDK
            // is notified either way.
            if(PermissionUtil.checkPermission(this,permissions)){
                finish();
            }
            FastMixSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch while open rebinds the views and reruns refreshUI against the new intent's
        // state.
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
