/*
 * Drives a login through the test host against the local server, with package settings
 * (notice_enable, notice_show_type, authtype) set per test. It checks what shows between login and
 * the login callback: a native notice, a web notice or the real-name form. Each test reads
 * host.events, the recorded callback strings such as "init 0" and "login 0 <uid>", to show that
 * the login result arrives only once the notice or form is closed. today, in yyyy_MM_dd, is the
 * value a notice stores when told not to show again today. tearDown resets host and SDK state.
 */
package com.fenmevel.core;

import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevel.core.dialog.BZNoticeDialog;
import com.fenmevel.core.dialog.BZNoticeWebDialog;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;
import com.fenmevel.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notice after login (native, web) and the real-name form, reached through YLAPI.login. */
@RunWith(RobolectricTestRunner.class)
public class NoticeRealNameTest {

    private final YLTestHost host = new YLTestHost();
    /**
     * Same yyyy_MM_dd form the notice stores, so it can be compared with getNoticeTip directly.
     */
    private final String today = new SimpleDateFormat("yyyy_MM_dd").format(new Date());

    @After
    public void tearDown() throws Exception {
        YLTestHost.reset();
    }

    /**
     * The account is registered and kept, so host.login is an auto-login, which the notice
     * settings treat as a returning user.
     */
    private UserBean login() {
        host.init();
        UserBean user = host.registerAndKeep("player01");
        host.login();
        return user;
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) host.view(dialog, id)).getText().toString();
    }

    private boolean noLoginYet() {
        // True while no callback starting with "login" has been recorded, meaning the login result
        // is still held back.
        return host.events.stream().noneMatch(e -> e.startsWith("login"));
    }

    @Test
    public void nativeNoticeHoldsTheLoginUntilConfirmed() {
        // 4 shows the notice to this returning user, unlike 2 in the skip test.
        StandInServer.pkg.notice_enable = 4;
        StandInServer.pkg.notice_title = "停服公告";
        // The content carries a link tag; the dialog shows only the link text, as the assertion
        // below expects.
        StandInServer.pkg.notice_content = "今晚维护\n<a href=\"http://127.0.0.1:8910/notice\">详情</a>";
        UserBean user = login();

        Dialog notice = YLTestHost.shownDialog();
        assertTrue(notice instanceof BZNoticeDialog);
        assertEquals("停服公告", text(notice, "yj_dialog_title"));
        assertEquals("今晚维护\n详情", text(notice, "yj_dialog_content_text"));
        assertTrue(noLoginYet());

        ((CheckBox) host.view(notice, "bz_notice_tip")).setChecked(true);
        host.view(notice, "yj_dialog_sure").performClick();
        YLTestHost.waitFor(() -> host.events.contains("login 0 " + user.getUid()));
        assertFalse(notice.isShowing());
        assertEquals(today, YLSharePreferences.getNoticeTip(host.activity));
    }

    @Test
    public void webNoticeLoadsItsPageAndClosesFromThePage() throws Exception {
        StandInServer.pkg.notice_enable = 4;
        // The "web" show type picks the WebView notice dialog.
        StandInServer.pkg.notice_show_type = "web";
        UserBean user = login();

        Dialog notice = YLTestHost.shownDialog();
        assertTrue(notice instanceof BZNoticeWebDialog);
        WebView web = host.view(notice, "bz_notice_web");
        assertEquals(StandInServer.BASE_URL + "/notice", shadowOf(web).getLastLoadedUrl());
        // The object the page reaches as "Native"; its methods are called by reflection with
        // string arguments, as the page's script would call them.
        Object page = shadowOf(web).getJavascriptInterface("Native");     // the page's two links
        // With checkActivities on, startActivity throws when no activity resolves the intent, so
        // the jump must cope with that and keep the notice open.
        shadowOf(host.activity.getApplication()).checkActivities(true);     // a jump link no installed app opens
        page.getClass().getMethod("noticeJump", String.class).invoke(page, "weixin://dl/chat");
        assertTrue(notice.isShowing());
        // noticeTodayNoShow stores today's date; noticeClose then dismisses the notice and lets
        // the login go on.
        page.getClass().getMethod("noticeTodayNoShow", String.class).invoke(page, "");
        page.getClass().getMethod("noticeClose", String.class).invoke(page, "");
        YLTestHost.waitFor(() -> host.events.contains("login 0 " + user.getUid()));
        assertFalse(notice.isShowing());
        assertEquals(today, YLSharePreferences.getNoticeTip(host.activity));
    }

    @Test
    public void noticeIsSkippedWhenDismissedTodayOrMeantForNewUsers() {
        StandInServer.pkg.notice_enable = 2;       // new users only: an auto-login is a returning user
        UserBean user = login();
        YLTestHost.waitFor(() -> host.events.contains("login 0 " + user.getUid()));
        assertNull(ShadowDialog.getLatestDialog());

        // Second round: log out, show the notice to everyone, mark it dismissed today and save the
        // user so the next login is automatic again.
        YLAPI.getInstance().logout(host.activity);
        StandInServer.pkg.notice_enable = 4;
        YLSharePreferences.setNoticeTip(host.activity, today);
        YLSharePreferences.saveUserBean(host.activity, Utils.toJson(user));
        host.login();
        // Waits for the second successful login callback; no notice appears even though it is
        // enabled, since the stored tip equals today.
        YLTestHost.waitFor(() -> host.events.stream().filter(e -> e.startsWith("login 0")).count() == 2);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private DialogFragment form() {
        // The form is added only after the login reply comes back, so the lookup is polled.
        YLTestHost.waitFor(() -> host.activity.getFragmentManager().findFragmentByTag("YLFcmDialogFragment") != null);
        return (DialogFragment) host.activity.getFragmentManager().findFragmentByTag("YLFcmDialogFragment");
    }

    private void submit(DialogFragment form, String name, String idCard) {
        ((EditText) host.view(form.getDialog(), "gr_realname_edit")).setText(name);
        ((EditText) host.view(form.getDialog(), "gr_idCard")).setText(idCard);
        host.view(form.getDialog(), "gr_fcm_confirm_btn").performClick();
    }

    @Test
    public void forcedRealNameVerifiesBeforeTheLoginResult() {
        // authtype 1 forces the form: both title-bar buttons are hidden and the login waits for
        // verification.
        StandInServer.pkg.authtype = 1;
        UserBean user = login();

        DialogFragment form = form();
        assertEquals("实名认证", text(form.getDialog(), "yj_tv_dialog_title"));
        assertEquals(View.GONE, host.view(form.getDialog(), "gr_dialog_title_bar_button_left").getVisibility());
        assertEquals(View.GONE, host.view(form.getDialog(), "gr_dialog_title_bar_button_right").getVisibility());
        assertTrue(noLoginYet());

        submit(form, "张三", "11010519491231002X");
        YLTestHost.waitFor(() -> host.events.contains("login 0 " + user.getUid()));
        YLTestHost.waitFor(() -> !form.isAdded());
        // After verification the user is marked verified and holds the real name masked to its
        // first character.
        assertEquals(1, YLManager.getInstance().getUserBean().getIsauth());
        assertEquals("张*", YLManager.getInstance().getUserBean().getAuth().getRealname());
    }

    @Test
    public void realNameFormChecksInputAndReportsARefusal() {
        StandInServer.pkg.authtype = 1;
        login();
        DialogFragment form = form();

        // An empty name is refused in the form with a toast, before any request.
        submit(form, "", "11010519491231002X");
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        // A 16-character number fails the 18-character length check locally.
        submit(form, "张三", "1101051949123100");
        assertEquals("请输入18位身份证号码", ShadowToast.getTextOfLatestToast());
        // Half a second of idle shows that neither local refusal closed the form or released the
        // login.
        YLTestHost.idle(500);
        assertTrue(form.getDialog().isShowing() && noLoginYet());

        submit(form, "张三", "110105194912310021");      // wrong check character: the server refuses
        YLTestHost.waitFor(() -> host.events.contains("login 400 身份证号码有误"));
        // After the server's refusal the form is removed as well.
        YLTestHost.waitFor(() -> !form.isAdded());
    }

    @Test
    public void optionalRealNameCanBeLeftWithTheCloseButton() {
        // authtype 2 makes the form optional, so its close button shows.
        StandInServer.pkg.authtype = 2;
        UserBean user = login();
        View close = host.view(form().getDialog(), "gr_dialog_title_bar_button_right");
        assertEquals(View.VISIBLE, close.getVisibility());

        close.performClick();
        YLTestHost.waitFor(() -> host.events.contains("login 0 " + user.getUid()));
        // Exactly these two callbacks: closing the form neither fails the login nor adds an event.
        assertEquals(List.of("init 0", "login 0 " + user.getUid()), host.events);
        // isauth stays 0 after the form is closed without verifying.
        assertEquals(0, YLManager.getInstance().getUserBean().getIsauth());
    }
}
