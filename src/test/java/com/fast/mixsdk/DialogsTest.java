/*
 * Robolectric tests of the SDK's button and progress dialogs. Each test builds a dialog on a
 * set-up Activity, shows it, sets text after showing, and checks the visible views, which the view
 * and text helpers find by resource name. The button test records each clicked button's index in a
 * shared list to tell the two dialogs apart.
 */
package com.fast.mixsdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fast.mixsdk.dialog.DoubleBtnDialog;
import com.fast.mixsdk.dialog.ProgressDialog;
import com.fast.mixsdk.dialog.SingleBtnDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The SDK's generic dialogs, shown and filled the way RebootAPPUtil does it. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends android.view.View> T view(Dialog dialog, String id) {
        // Looks ids up by name with getIdentifier, so a missing id gives 0 and a null view.
        return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    @Test
    public void buttonDialogsShowTextReportTheButtonAndClose() {
        List<Integer> clicks = new ArrayList<>();
        DoubleBtnDialog twoButtons = new DoubleBtnDialog(activity, clicks::add);
        twoButtons.show();
        twoButtons.setTitle("重启");
        assertEquals("重启", text(twoButtons, "fast_mixsdk_double_btn_dialog_title"));
        assertEquals("取消", text(twoButtons, "fast_mixsdk_double_btn_dialog_left_btn"));
        ((Button) view(twoButtons, "fast_mixsdk_double_btn_dialog_right_btn")).performClick();
        assertFalse(twoButtons.isShowing());

        SingleBtnDialog oneButton = new SingleBtnDialog(activity, clicks::add);
        oneButton.show();
        oneButton.setBtnText("知道了");
        Button button = view(oneButton, "fast_mixsdk_single_btn_dialog_btn");
        assertEquals("知道了", button.getText().toString());
        button.performClick();
        assertFalse(oneButton.isShowing());
        // The two-button dialog's right button reports 1 and the single button reports 0, in click
        // order.
        assertEquals(List.of(1, 0), clicks);
    }

    @Test
    public void progressDialogShowsThePercentage() {
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setTips("正在连接");
        progress.show();
        progress.setTips("正在下载补丁");
        progress.setProgress(45.678f);
        // The tips set after show replace the ones set before it.
        assertEquals("正在下载补丁", text(progress, "fast_mixsdk_progress_dialog_progress_msg"));
        // 45.678 appears on the bar as the integer 45 and in the text rounded to two decimals,
        // "45.68%".
        assertEquals(45, ((ProgressBar) view(progress, "fast_mixsdk_progress_dialog_progress_bar")).getProgress());
        assertEquals("45.68%", text(progress, "fast_mixsdk_progress_dialog_progress_tv"));
    }
}
