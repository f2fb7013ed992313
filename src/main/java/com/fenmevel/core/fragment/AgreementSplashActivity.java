/*
 * Shows an asset image as the window background and then opens the first-agreement dialog with the
 * presenter's registration agreement URL. When that dialog is dismissed in any way, the activity
 * finishes and starts the activity named by the launching intent's "mainActivityName" extra. If
 * YLAPI has no presenter, the activity finishes at once, with no dialog and no jump.
 */
package com.fenmevel.core.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.fenmevel.core.YLAPI;
import com.fenmevel.core.base.IPresenter;
import com.fenmevel.core.dialog.YJFirstAgreementDialog;
import com.fenmevel.core.utils.CommonUtils;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

public class AgreementSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 背景图
        InputStream inputStream = CommonUtils.getAssetsInputStream(this, "yl_splash_bg.png");
        // The asset may be absent, and then the window keeps its theme background.
        if (null != inputStream) {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // Once decoding is done the stream is no longer needed. A failed close is only printed
            // and does not stop the background from being set.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            getWindow().setBackgroundDrawable(bitmapDrawable);
        }

        // 请求协议
        IPresenter iPresenter = YLAPI.getInstance().getmPresenter();
        // Returning here skips the dismiss listener, so jump() never runs and no target activity
        // is started.
        if (null == iPresenter) {
            finish();
            return;
        }

        YJFirstAgreementDialog dialog = new YJFirstAgreementDialog(this, iPresenter.getRegisterAgreementUrl());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // jump() still reads this activity's intent, which finish() leaves in place.
                AgreementSplashActivity.this.finish();
                jump();
            }
        });
        dialog.show();
    }

    private void jump() {
        try {
            Intent intent = new Intent();
            // 需要跳转的Activity，可以根据需求来跳转，并非一定要跳转到MainActivity
            LogUtil.d("jumpActivity:" + getIntent().getStringExtra("mainActivityName"));
            // A null or unknown class name throws, either here or in startActivity. The catch
            // below only logs it, so nothing else is opened.
            intent.setComponent(new ComponentName(this, getIntent().getStringExtra("mainActivityName")));
            // The flag lets startActivity work from the context returned by Utils.getContext(),
            // which need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Utils.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
    }
}
