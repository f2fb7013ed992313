/*
 * Checks the float icon and the user center dialog it opens, then each dialog that the center's
 * grid leads to, with a logged-in YLTestHost and StandInServer answering every request. The
 * helpers find views by resource name, open the center with a synthetic tap, and pick grid items
 * by their titles. They also read values that StandInServer keeps in private static fields, such
 * as the SMS codes it sent. Each step follows a finger's path: openUserCenter, then choose, then
 * shown for the next dialog. shown only looks at the latest dialog, so it must follow the action
 * that opened it.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmevel.core.dialog.YJBindPhoneDialog;
import com.fenmevel.core.dialog.YJCustomDialog;
import com.fenmevel.core.dialog.YJResetPasswordDialog;
import com.fenmevel.core.dialog.YJUnBindPhoneDialog;
import com.fenmevel.core.dialog.YJUserCenterDialog;
import com.fenmevel.core.dialog.YJVoucherListDialog;
import com.fenmevel.core.model.UserCenterItem;
import com.fenmevel.core.service.LoginService;
import com.fenmevel.core.utils.YLSharePreferences;
import com.fenmevel.core.view.weidgets.CustomWebView;
import com.fenmevel.standin.StandInServer;
import com.plugin.sdk.customize.FloatView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Float icon and user center, bind and unbind phone, change password, vouchers, customer service. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * The number used for both binding and unbinding; it is also the key under which StandInServer
     * stores the codes it sends.
     */
    private static final String PHONE = "13800138000";

    private final YLTestHost host = new YLTestHost();

    @After
    public void tearDown() throws Exception {
        YLTestHost.reset();
    }

    private FloatView floatIcon() {
        // The icon is read by reflection from the private mFloatView of YLManager's floatLogoMenu;
        // every test calls this after host.loggedIn().
        return ReflectionHelpers.getField(YLManager.getInstance().floatLogoMenu, "mFloatView");
    }

    /** A tap on the float icon, as the finger gives it. */
    private YJUserCenterDialog openUserCenter() {
        FloatView icon = floatIcon();
        // Both events use the same point, 10 px inside the icon's top-left corner, with event
        // times 0 and 50 ms, so nothing moves between the press and the release.
        float x = icon.getX() + 10, y = icon.getY() + 10;
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        return shown(YJUserCenterDialog.class);
    }

    private <T extends Dialog> T shown(Class<T> type) {
        // Running the looper for 100 ms first lets a dialog opened by the last click appear. The
        // assertion then fails unless the latest dialog is of the given type and is showing.
        YLTestHost.idle(100);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(latest) && latest.isShowing());
        return type.cast(latest);
    }

    private List<String> items(YJUserCenterDialog center) {
        GridView grid = host.view(center, "gridview");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each grid item is a UserCenterItem, and its mTitle is the text the tests use to name
            // items.
            titles.add(((UserCenterItem) grid.getItemAtPosition(i)).mTitle);
        }
        return titles;
    }

    private void choose(YJUserCenterDialog center, String title) {
        GridView grid = host.view(center, "gridview");
        // The title must be one of items(), because indexOf returns -1 otherwise. The adapter
        // builds the item view, and that position is passed as both position and id to the grid's
        // item click.
        int position = items(center).indexOf(title);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private int id(String name) {
        // Ids are looked up under the com.fast.mixsdk package name; getIdentifier returns 0 when
        // no id of that name exists.
        return host.activity.getResources().getIdentifier(name, "id", "com.fast.mixsdk");
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) host.view(dialog, id)).getText().toString();
    }

    private void type(Dialog dialog, String id, String text) {
        ((EditText) host.view(dialog, id)).setText(text);
    }

    private void click(Dialog dialog, String id) {
        host.view(dialog, id).performClick();
    }

    /** Types the phone, asks for a code, waits for the countdown and types the code the stand-in sent. */
    private String phoneAndCode(Dialog dialog) throws Exception {
        type(dialog, "gr_bind_phone_dialog", PHONE);
        click(dialog, "gr_getcode_forgetpwd_dialog");
        // The get-code button turning disabled shows that the request was accepted and the
        // countdown has started, and its label then ends with the retry-in-seconds text.
        YLTestHost.waitFor(() -> !host.view(dialog, "gr_getcode_forgetpwd_dialog").isEnabled());
        assertTrue(text(dialog, "gr_getcode_forgetpwd_dialog").endsWith("秒后重试"));
        Map<String, String[]> sent = ReflectionHelpers.getStaticField(StandInServer.class, "smsCodes");
        // The code is taken from the first element of the array that StandInServer stored under
        // PHONE.
        String code = sent.get(PHONE)[0];
        type(dialog, "gr_code_bindphone_dialog", code);
        return code;
    }

    @Test
    public void floatIconShowsVoucherCountAndOpensTheUserCenter() {
        host.loggedIn();
        TextView dot = floatIcon().findViewById(id("tv_float_dot"));
        // The dot shows the voucher count. After layout its width and height must both be
        // positive, which proves the badge is actually drawn and not just visible.
        YLTestHost.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals("1", dot.getText().toString());
        YLTestHost.idle(100);
        assertTrue("the badge is drawn", dot.getWidth() > 0 && dot.getHeight() > 0);

        YJUserCenterDialog center = openUserCenter();
        assertEquals("账号：player01", text(center, "gr_tv_account"));
        // With the default package settings, the grid holds these six items in this order.
        assertEquals(List.of("绑定手机", "切换账号", "客服", "重置密码", "代金券", "注销账号"), items(center));
        click(center, "gr_dialog_title_bar_button_left");
        assertFalse(center.isShowing());
    }

    @Test
    public void userCenterItemsFollowThePackageSettings() {
        host.loggedIn();
        // Package settings are changed on StandInServer and init runs again so the SDK loads them.
        // Clearing events first keeps the earlier init's results out. After that, authtype 2 puts
        // the real-name item first, and the service, voucher and cancel items disappear.
        StandInServer.pkg.authtype = 2;
        StandInServer.pkg.show_service = "0";
        StandInServer.pkg.show_voucher = 0;
        StandInServer.pkg.show_cancel = 0;
        host.events.clear();
        host.init();
        assertEquals(List.of("实名认证", "绑定手机", "切换账号", "重置密码"), items(openUserCenter()));
    }

    @Test
    public void bindPhoneThenUnbindIt() throws Exception {
        host.loggedIn();
        choose(openUserCenter(), "绑定手机");
        YJBindPhoneDialog bind = shown(YJBindPhoneDialog.class);
        assertEquals("player01", text(bind, "gr_bindphone_tv_account_dialog"));
        assertEquals("绑定手机", text(bind, "yj_tv_dialog_title"));
        // A five-digit number fails the phone format check on the device, so the toast is there at
        // once with no wait.
        type(bind, "gr_bind_phone_dialog", "12345");
        click(bind, "gr_getcode_forgetpwd_dialog");
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        String code = phoneAndCode(bind);
        // This types a code that is sure to differ from the one sent: 111111 when the sent code
        // was 000000, and 000000 otherwise.
        type(bind, "gr_code_bindphone_dialog", code.equals("000000") ? "111111" : "000000");
        click(bind, "gr_btn_bind_phone_dialog");
        // The wrong code is refused by the server, and the dialog stays open so the user can try
        // again.
        YLTestHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bind.isShowing());
        type(bind, "gr_code_bindphone_dialog", code);
        click(bind, "gr_btn_bind_phone_dialog");
        YLTestHost.waitFor(() -> !bind.isShowing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // After binding, the user's mobile is PHONE, and the grid's first item changes from bind
        // to unbind.
        assertEquals(PHONE, YLManager.getInstance().getUserBean().getMobile());

        YJUserCenterDialog center = openUserCenter();
        assertEquals(List.of("解绑手机", "切换账号", "客服", "重置密码", "代金券", "注销账号"), items(center));
        choose(center, "解绑手机");
        YJUnBindPhoneDialog unbind = shown(YJUnBindPhoneDialog.class);
        assertEquals("解绑手机", text(unbind, "yj_tv_dialog_title"));
        phoneAndCode(unbind);
        click(unbind, "gr_btn_bind_phone_dialog");
        YLTestHost.waitFor(() -> !unbind.isShowing());
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // After unbinding, the mobile is an empty string, not null.
        assertEquals("", YLManager.getInstance().getUserBean().getMobile());
    }

    @Test
    public void changePasswordChecksItsFieldsThenSavesTheNewOne() {
        host.loggedIn();
        choose(openUserCenter(), "重置密码");
        YJResetPasswordDialog reset = shown(YJResetPasswordDialog.class);
        assertEquals("修改密码", text(reset, "yj_tv_dialog_title"));
        ((CheckBox) host.view(reset, "gr_cbox_npwd")).setChecked(true);
        // Checking the show box switches the new-password field to visible-password input.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) host.view(reset, "gr_new_pwd")).getInputType());
        type(reset, "gr_old_pwd_dialog", "wrongpass");
        type(reset, "gr_new_pwd", "newpass456");
        type(reset, "gr_confirm_new_pwd", "newpass789");
        // Mismatched new and confirm passwords are caught on the device. Only once they match does
        // the request reach the server, which refuses the wrong old password and keeps the dialog
        // open.
        click(reset, "gr_account_forgetpwd_log_dialog");
        assertEquals("新密码和确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, "gr_confirm_new_pwd", "newpass456");
        click(reset, "gr_account_forgetpwd_log_dialog");
        YLTestHost.waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.isShowing());

        type(reset, "gr_old_pwd_dialog", "secret123");
        click(reset, "gr_account_forgetpwd_log_dialog");
        YLTestHost.waitFor(() -> !reset.isShowing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // On success, the new password is saved in YLSharePreferences, and a fresh accountLogin
        // with it gets code 200 from StandInServer.
        assertEquals("newpass456", YLSharePreferences.getAccount(host.activity).getPassword());
        assertEquals(200, new LoginService().accountLogin("player01", "newpass456").getCode());
    }

    @Test
    public void voucherListShowsTheUsersVouchers() {
        host.loggedIn();
        // The voucher list is loaded after login, so the test waits for its single entry before
        // opening the dialog that shows it.
        YLTestHost.waitFor(() -> YLManager.getInstance().getVoucherItemList().size() == 1);
        choose(openUserCenter(), "代金券");
        YJVoucherListDialog vouchers = shown(YJVoucherListDialog.class);
        ListView list = host.view(vouchers, "voucher_listview");
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        StringBuilder fields = new StringBuilder();
        // The four row fields are joined with '|' so one assertion checks the amount, the
        // threshold, the label and the expiry.
        for (String f : new String[]{"voucher_reduction_money", "voucher_satisfy_money", "voucher_reduction_money2", "voucher_expires_day"}) {
            fields.append(((TextView) row.findViewById(id(f))).getText()).append('|');
        }
        // The expected expiry is today plus 30 × 86,400,000 ms, formatted as yyyy-MM-dd.
        String in30Days = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertEquals("1.0|满￥10.0可用|1.0元代金券|有效期时间至" + in30Days + "|", fields.toString());
        assertEquals("代金券", text(vouchers, "yj_tv_dialog_title"));

        // Going back from the voucher list returns to the user center, which is again the latest
        // dialog showing.
        click(vouchers, "gr_dialog_title_bar_button_left");
        assertFalse(vouchers.isShowing());
        shown(YJUserCenterDialog.class);
    }

    @Test
    public void customerServicePageGetsTheUserUploadsAFileAndClosesFromThePage() throws Exception {
        String uid = host.loggedIn();
        choose(openUserCenter(), "客服");
        YJCustomDialog service = shown(YJCustomDialog.class);
        CustomWebView page = host.view(service, "gr_custom_view");
        ShadowWebView web = shadowOf(page);
        // The service URL carries the game, package and bundle ids, the uid and os=0; nothing from
        // brand onward is checked.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(StandInServer.BASE_URL
                + "/service?gameid=1001&pkgid=2001&pkgbnd=com.fast.mixsdk&uid=" + uid + "&os=0&brand="));

        List<Uri> picked = new ArrayList<>();
        // The page's chrome client is called as a WebView would call it for a file input. The
        // callback collects the chosen URIs, and the params are the smallest that satisfy the
        // interface.
        web.getWebChromeClient().onShowFileChooser(page, uris -> picked.addAll(List.of(uris)), new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        ShadowActivity.IntentForResult chooser = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(50000, chooser.requestCode);
        assertEquals("*/*", chooser.intent.getType());       // one MIME type; the two it takes go as an extra
        assertEquals(List.of("image/*", "video/*"), List.of(chooser.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)));
        Uri image = Uri.parse("content://media/external/images/1");
        // The result is passed in through YLAPI.onActivityResult, as a game's activity forwards
        // it. The matching request code 50000 routes it to the pending callback, which receives
        // the one URI.
        YLAPI.getInstance().onActivityResult(host.activity, 50000, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(List.of(image), picked);

        Object nativeBridge = web.getJavascriptInterface("Native");
        // The methods of the bridge registered as Native are called by reflection, and
        // setAccessible lets the test call them whatever their access. deviceInfo must return JSON
        // that includes the uid.
        Method deviceInfo = nativeBridge.getClass().getDeclaredMethod("deviceInfo");
        deviceInfo.setAccessible(true);
        assertTrue(((String) deviceInfo.invoke(nativeBridge)).contains("\"uid\":\"" + uid + "\""));
        Method close = nativeBridge.getClass().getDeclaredMethod("closeCstsev");
        close.setAccessible(true);
        // closeCstsev must close the dialog, clear YLManager.mYjCustomDialog and leave the user
        // center showing again.
        close.invoke(nativeBridge);
        assertFalse(service.isShowing());
        assertNull(YLManager.getInstance().mYjCustomDialog);
        shown(YJUserCenterDialog.class);
    }
}
