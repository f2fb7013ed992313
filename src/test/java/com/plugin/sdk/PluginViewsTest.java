/*
 * Exercises the plugin's views under Robolectric, each test on a fresh activity whose real screen
 * size is read into screen. Touch positions and expected float-view coordinates are fractions of
 * that size. touch feeds synthetic MotionEvents straight to a view, and heard collects clicks and
 * permission outcomes. Dialogs are taken from ShadowDialog.getLatestDialog, and their children are
 * found by resource name. SdkTestSupport.reset runs after each test.
 */
package com.plugin.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fast.mixsdk.SdkTestSupport;
import com.plugin.sdk.activity.PermissionsActivity;
import com.plugin.sdk.base.BaseMethodPasser;
import com.plugin.sdk.customize.CancellationDialog;
import com.plugin.sdk.customize.FloatView;
import com.plugin.sdk.customize.PopupDialog;
import com.plugin.sdk.customize.ShakeItDialog;
import com.plugin.sdk.dialog.RealNameDialog;
import com.plugin.sdk.dialog.UserDataDialog;
import com.plugin.sdk.utils.PermissionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.fast.mixsdk.SdkTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plugin layer's views: float view, dialogs, permission request. */
@RunWith(RobolectricTestRunner.class)
public class PluginViewsTest {

    private Activity activity;
    private final Point screen = new Point();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getRealSize fills screen with the full display size, the frame against which snapping
        // and tucking are checked.
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    private View view(Dialog dialog, String id) {
        return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all zero; only the action and position vary.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(FloatView floatView, float toX, float toY) {
        // Every drag starts at (10, 10) and reaches its target in a single move.
        touch(floatView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(floatView, MotionEvent.ACTION_MOVE, toX, toY);
        touch(floatView, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void floatViewTapsDragsSnapsAndTucksAway() throws Exception {
        FloatView floatView = new FloatView(activity, activity);
        floatView.setOnClickListener(v -> heard.add("click"));
        floatView.show();
        // show attaches the view directly to the activity's decor view.
        assertSame(activity.getWindow().getDecorView(), floatView.getParent());
        // The float view's expected width: snapped right its x is screen.x - side. With a
        // 1080-pixel-wide screen, side is 162 and x is 918.
        int side = (int) (screen.x * 0.15);

        touch(floatView, MotionEvent.ACTION_DOWN, 10, 10);
        // The finger moves only (5, 2) between down and up, so this counts as a tap.
        touch(floatView, MotionEvent.ACTION_UP, 15, 12);
        assertEquals("[click]", heard.toString());

        touch(floatView, MotionEvent.ACTION_DOWN, 10, 10);
        // A real move opens the CancellationDialog drop zone while the drag lasts.
        touch(floatView, MotionEvent.ACTION_MOVE, screen.x * 0.7f, screen.y * 0.5f);
        Dialog dropZone = ShadowDialog.getLatestDialog();
        assertTrue(dropZone instanceof CancellationDialog && dropZone.isShowing());
        touch(floatView, MotionEvent.ACTION_UP, screen.x * 0.7f, screen.y * 0.5f);
        assertFalse(dropZone.isShowing());
        // Releasing after a drag hides the drop zone and fires no click.
        assertEquals("[click]", heard.toString());
        // 0.7 of the width is past the middle, so the view snaps right.
        assertEquals(screen.x - side, floatView.getX(), 0.5f);     // snapped to the nearer (right) edge

        idle(3600);     // after 3 s it slides 30% past the edge and dims
        // With side 162 on a 1080-pixel-wide screen, x becomes 1080 - 113.4 = 966.6, leaving 30%
        // of the view off screen.
        assertEquals(screen.x - side * 0.7f, floatView.getX(), 0.5f);
        assertEquals(0.5f, floatView.getAlpha(), 0f);
    }

    @Test
    public void aTapWhoseFingerJittersIsAClickWithoutTheDropZone() {
        FloatView floatView = new FloatView(activity, activity);
        floatView.setOnClickListener(v -> heard.add("click"));
        floatView.show();
        touch(floatView, MotionEvent.ACTION_DOWN, 10, 10);
        touch(floatView, MotionEvent.ACTION_MOVE, 11, 10);
        touch(floatView, MotionEvent.ACTION_UP, 11, 10);
        assertEquals("[click]", heard.toString());
        // A one-pixel move opens no dialog at all.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void droppingTheFloatViewAtTheBottomPromptsUntilTurnedOff() {
        FloatView floatView = new FloatView(activity, activity);
        floatView.show();
        // Releasing at 95% of the height is at the bottom, which brings up the ShakeItDialog.
        drag(floatView, screen.x * 0.3f, screen.y * 0.95f);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ShakeItDialog && prompt.isShowing());
        // Confirming with the box unchecked closes the prompt but keeps it on for the next drop.
        view(prompt, "ll_shake_it_confirm").performClick();
        assertFalse(prompt.isShowing());

        drag(floatView, screen.x * 0.3f, screen.y * 0.95f);
        // The same dialog instance is shown again.
        assertTrue(prompt.isShowing());
        ((CheckBox) view(prompt, "cb_shake_it")).setChecked(true);
        // Confirming with the box checked turns the prompt off, so the next bottom drop shows
        // nothing.
        view(prompt, "ll_shake_it_confirm").performClick();
        drag(floatView, screen.x * 0.3f, screen.y * 0.95f);
        assertFalse(prompt.isShowing());
        // 0.3 of the width is left of the middle, so each drop snaps to x = 0.
        assertEquals(0f, floatView.getX(), 0.5f);     // snapped to the left edge each time
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    @Test
    public void dialogsShowTheirTextAndGoBack() {
        PopupDialog popup = new PopupDialog(activity, 0);
        popup.show("活动已开始");
        assertEquals("活动已开始", text(popup, "tv_popup_text"));

        RealNameDialog realName = new RealNameDialog(activity);
        realName.show();
        // setData runs after show, while the title keeps its fixed text.
        realName.setData("张三", "110101199001011234");
        assertEquals("实名信息 张三 110101199001011234", text(realName, "yj_tv_dialog_title") + " "
                + text(realName, "tv_real_name") + " " + text(realName, "tv_real_idCard"));
        // The title bar's left button closes the dialog.
        view(realName, "gr_dialog_title_bar_button_left").performClick();
        assertFalse(realName.isShowing());

        UserDataDialog userData = new UserDataDialog(activity);
        userData.show();
        userData.setData("player01", "100001");
        assertEquals("账号信息 player01 100001", text(userData, "yj_tv_dialog_title") + " "
                + text(userData, "xj_tv_account_dialog") + " " + text(userData, "xj_tv_user_id"));
        view(userData, "gr_dialog_title_bar_button_left").performClick();
        assertFalse(userData.isShowing());
    }

    /** Asks as PhoneParameterUtils does; the answer goes to the activity PermissionUtil started. */
    private void askPhoneState(int answer) {
        // requestPermission starts PermissionsActivity with the message as an extra and reports
        // back through the BaseMethodPasser.
        PermissionUtil.requestPermission(activity, Manifest.permission.READ_PHONE_STATE, "InitEquipment", new BaseMethodPasser() {
            public void onPass() { heard.add("pass"); }
            public void onFail() { heard.add("fail"); }
        });
        // The intent PermissionUtil started is rebuilt into an activity below, so the request
        // really runs.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("InitEquipment", intent.getStringExtra("message"));
        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(100101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // The answer must carry the same request code the activity asked with. Once answered, the
        // activity finishes itself.
        asking.onRequestPermissionsResult(100101, request.requestedPermissions, new int[]{answer});
        assertTrue(asking.isFinishing());
    }

    @Test
    public void permissionIsAskedInItsOwnActivityThenPassedOrFailed() {
        askPhoneState(PackageManager.PERMISSION_DENIED);
        assertEquals("[fail]", heard.toString());
        // A denial leaves the permission ungranted.
        assertFalse(PermissionUtil.checkPermission(activity, Manifest.permission.READ_PHONE_STATE));
        // The shadow application grants the permission, so the following check passes. The answer
        // given to the activity does not change this state itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        askPhoneState(PackageManager.PERMISSION_GRANTED);
        // heard keeps the earlier outcome, so the two answers show in order.
        assertEquals("[fail, pass]", heard.toString());
        assertTrue(PermissionUtil.checkPermission(activity, Manifest.permission.READ_PHONE_STATE));
    }
}
