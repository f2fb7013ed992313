package com.fast.mixsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fast.mixsdk.dialog.DoubleBtnDialog;

public class RebootAPPUtil {

    /**
     * Asks the user to restart the app; the right (confirm) button restarts it, the left one only closes the
     * dialog. context must be an Activity; call on the main thread.
     */
    public static void reStartAppDialog(Context context, String title, String msg) {
        DoubleBtnDialog dialog = new DoubleBtnDialog((Activity) context, which -> {
            if (which == 1) {
                reStartApp(context);
            }
        });
        // The dialog's views exist only once it is shown.
        dialog.show();
        dialog.setTitle(title);
        dialog.setMessage(msg);
    }

    public static void reStartApp(Context context) {
        Logger.i("reStartApp");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
