/*
 * Runs YLAPI's init, update, auto-login, account login, registration, phone login and
 * find-password flows against StandInServer, the way a channel plugin calls them. The game side is
 * seen only through an SDKCallBack that turns each callback into one string in results. Tests
 * drive dialogs by resource name and then use result() to take the oldest callback string, so
 * expected callbacks are taken in the order they arrive. setUp starts the server and builds a
 * fresh Activity. tearDown resets SDK state and the init flag and stops the server.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fast.mixsdk.SdkTestSupport;
import com.fenmevel.core.base.ActionCode;
import com.fenmevel.core.dialog.YJFindPasswordDialog;
import com.fenmevel.core.dialog.YJLoginByPhoneDialog;
import com.fenmevel.core.dialog.YJLoginDialog;
import com.fenmevel.core.dialog.YJRegisterByAccountDialog;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;
import com.fenmevel.standin.StandInServer;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.ReportData;
import com.plugin.sdk.callback.InitCallback;
import com.plugin.sdk.plugins.XJChannels;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static com.fast.mixsdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init and update, auto-login, account login, registration, phone login, find password, as a channel plugin calls YLAPI. */
@RunWith(RobolectricTestRunner.class)
public class YLLoginTest {

    /**
     * The number used for phone login and password recovery; it is also the key of StandInServer's
     * smsCodes map.
     */
    private static final String PHONE = "13800138000";
    /**
     * Callbacks are added on the main looper while tests wait in await(), and result() takes them
     * out from the front.
     */
    private final List<String> results = new ArrayList<>();
    private Activity game;

    /**
     * Each callback becomes one string. A login shows the username on code 0 and the message
     * otherwise, for example "login 401 <msg>".
     */
    private final YLAPI.SDKCallBack callBack = new YLAPI.SDKCallBack() {
        @Override public void onInitResult(int code) { results.add("init " + code); }
        @Override public void onLoginResult(YLToken t) { results.add("login " + t.getCode() + " " + (t.getCode() == 0 ? t.getUsername() : t.getMsg())); }
        @Override public void onPayResult(int code) { results.add("pay " + code); }
        @Override public void onLogoutResult(int code) { results.add("logout " + code); }
        @Override public void onExit() { results.add("exit"); }
    };

    /** Starts the stand-in; waits (bounded) while another test run on this machine holds its port. */
    static void startServer() throws InterruptedException {
        // start throws IllegalStateException while the port is taken, so the loop retries every
        // 500 ms. It rethrows on the 601st failure, after 600 sleeps of 500 ms, which is about
        // five minutes.
        for (int i = 0; ; i++) {
            try {
                StandInServer.start();
                return;
            } catch (IllegalStateException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        startServer();
        // setup() takes the activity through create, start and resume, so dialogs can attach to
        // it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
        // The static init flag is cleared alongside the reset after each test.
        YLSharePreferences.isInitFinish = false;
        // Stopping the server frees the port that the next setUp's startServer waits on.
        StandInServer.stop();
    }

    /** Runs the main looper until the condition holds (bounded in real time: the requests run on other threads). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // This runs at most 600 rounds of 100 ms looper time plus a 20 ms sleep. The final
        // idle(100) runs even when the condition held from the start.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(20);
        }
        idle(100);
    }

    private String result() throws InterruptedException {
        await(() -> !results.isEmpty());
        // This takes the oldest callback and returns "none" when nothing arrived in time, so a
        // failing assertion shows "none" instead of throwing.
        return results.isEmpty() ? "none" : results.remove(0);
    }

    private void init() throws Exception {
        YLAPI.getInstance().initSDK(game, callBack);
        assertEquals("init 0", result());
    }

    /** YLAPI.login drops a call within a second of the last one; these calls stand for taps far apart. */
    private void login() throws Exception {
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        YLAPI.getInstance().login(game);
        // idle(500) lets the dialog that login opens appear before the test looks for it.
        idle(500);
    }

    /** The last shown dialog of the type that still shows. */
    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search walks from newest to oldest, so the latest showing dialog of the type wins.
        // It returns null when none of that type is showing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    private <V extends View> V view(Dialog dialog, String name) {
        // Unlike UserCenterTest, ids are looked up under the game activity's own package name.
        return dialog.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    private void click(Dialog dialog, String name) throws InterruptedException {
        // performClick returns false when the view has no click listener, so the assertion names
        // the view whose click did nothing.
        assertTrue(name, view(dialog, name).performClick());
        idle(300);
    }

    private EditText type(Dialog dialog, String name, String text) {
        EditText field = view(dialog, name);
        field.setText(text);
        return field;
    }

    private void agree(Dialog dialog) {
        ((CheckBox) view(dialog, "gr_cbox_register_agreement")).setChecked(true);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> serverMap(String name) throws Exception {
        Field field = StandInServer.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Map<String, ?>) field.get(null);
    }

    /** Asks for the SMS code; once sent the button counts down. Returns the code the stand-in printed. */
    private String requestCode(Dialog dialog, String phoneField, String button) throws Exception {
        type(dialog, phoneField, PHONE);
        click(dialog, button);
        TextView getCode = view(dialog, button);
        // The disabled button shows that the countdown began. The code is read while holding the
        // StandInServer class lock, as the tokens clear in savedTokenLogsInUntilTheServerRefusesIt
        // does.
        await(() -> !getCode.isEnabled());
        assertTrue(getCode.getText().toString(), getCode.getText().toString().endsWith("秒后重试"));
        synchronized (StandInServer.class) {
            return ((String[]) serverMap("smsCodes").get(PHONE))[0];
        }
    }

    /** The random account the first login offers; returns its name once its fields are filled. */
    private String randomAccount(YJRegisterByAccountDialog register) throws Exception {
        EditText account = view(register, "gr_account_register_account_dialog");
        // The random account is filled in after the dialog shows, so the test waits until the
        // field is not empty.
        await(() -> account.length() > 0);
        return account.getText().toString();
    }

    private String register() throws Exception {
        // A complete first login: it takes the offered random account, agrees to the terms and
        // expects "login 0" with that name.
        login();
        YJRegisterByAccountDialog register = shown(YJRegisterByAccountDialog.class);
        String name = randomAccount(register);
        agree(register);
        click(register, "gr_account_register_log_dialog");
        assertEquals("login 0 " + name, result());
        return name;
    }

    private void logout() throws Exception {
        YLAPI.getInstance().logout(game);
        assertEquals("logout 0", result());
    }

    @Test
    public void firstLoginRegistersTheRandomAccount() throws Exception {
        init();
        login();
        YJRegisterByAccountDialog register = shown(YJRegisterByAccountDialog.class);
        String name = randomAccount(register);
        // The offered account is yl followed by eight digits, and the offered password has eight
        // characters.
        assertTrue(name, name.matches("yl\\d{8}"));
        assertEquals(8, ((EditText) view(register, "gr_account_register_password_dialog")).length());

        // The checks run in order: the terms box first, then the account length (6-20), then the
        // password length (6-18). "ab1" fails the account check and "12345" fails the password
        // check, and none of these failures reaches the callback.
        click(register, "gr_account_register_log_dialog");
        assertEquals("请勾选平台服务条款", toast());
        agree(register);
        type(register, "gr_account_register_account_dialog", "ab1");
        click(register, "gr_account_register_log_dialog");
        assertEquals("账号须为6-20位字母、数字或下划线", toast());
        type(register, "gr_account_register_account_dialog", name);
        String password = type(register, "gr_account_register_password_dialog", "12345").getText().toString();
        click(register, "gr_account_register_log_dialog");
        assertEquals("密码须为6-18位字母、数字或下划线", toast());
        assertTrue(results.isEmpty());

        // Adding "6" to "12345" gives "123456", six characters, which is the shortest password
        // accepted.
        type(register, "gr_account_register_password_dialog", password + "6");
        click(register, "gr_account_register_log_dialog");
        assertEquals("login 0 " + name, result());
        assertFalse(register.isShowing());
        assertTrue(YLAPI.getInstance().isLogged());
    }

    @Test
    public void unreachableServerFailsInitAndLogin() throws Exception {
        // With the server stopped, init reports -6. After a restart init succeeds. Stopping the
        // server again before the register click gives the network toast, with no callback and the
        // dialog still open.
        StandInServer.stop();
        YLAPI.getInstance().initSDK(game, callBack);
        assertEquals("init -6", result());
        startServer();
        init();
        login();
        YJRegisterByAccountDialog register = shown(YJRegisterByAccountDialog.class);
        randomAccount(register);
        StandInServer.stop();
        agree(register);
        click(register, "gr_account_register_log_dialog");
        await(() -> "网络异常，请检查网络后重试".equals(toast()));
        assertEquals("网络异常，请检查网络后重试", toast());
        assertTrue(results.isEmpty());
        assertTrue(register.isShowing());
    }

    @Test
    public void failedChannelInitIsReported() throws Exception {
        // A channel whose init calls onFailed makes YLAPI's init report -6 as well.
        XJChannels.getInstance().addYyChannels(new MWChannels() {
            @Override
            public void init(Activity activity, boolean isDebug, ReportData reportData, InitCallback initCallback, String... args) {
                initCallback.onFailed();
            }
        });
        YLAPI.getInstance().initSDK(game, callBack);
        assertEquals("init -6", result());
    }

    @Test
    public void savedTokenLogsInUntilTheServerRefusesIt() throws Exception {
        init();
        String name = register();
        SdkTestSupport.reset();         // the game starts again: the SDK's memory is gone, its saved token is not
        init();
        login();
        assertEquals("login 0 " + name, result());
        assertNull(shown(YJLoginDialog.class));

        SdkTestSupport.reset();
        synchronized (StandInServer.class) {
            serverMap("tokens").clear();           // the token expired on the server
        }
        init();
        login();
        // With the saved token refused, login reports 401 and opens the login dialog with the
        // saved account name filled in; logging in from it then succeeds.
        assertEquals("login 401 登录已失效，请重新登录", result());
        YJLoginDialog dialog = shown(YJLoginDialog.class);
        assertEquals(name, ((EditText) view(dialog, "gr_account_login_account")).getText().toString());
        agree(dialog);
        click(dialog, "gr_account_login_log");
        assertEquals("login 0 " + name, result());
    }

    @Test
    public void accountLoginDialogChecksInputsOffersHistoryAndLogsIn() throws Exception {
        init();
        String name = register();
        logout();
        login();
        YJLoginDialog dialog = shown(YJLoginDialog.class);
        EditText account = view(dialog, "gr_account_login_account");
        EditText password = view(dialog, "gr_account_login_password");
        assertEquals(name, account.getText().toString());
        CheckBox show = view(dialog, "gr_cbox_showpwd");
        show.setChecked(true);
        // Showing the password sets text class plus visible-password. Hiding it brings back the
        // password variation bit.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        show.setChecked(false);
        assertTrue((password.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);

        agree(dialog);
        // A three-character account fails the length check on the device. A wrong password reaches
        // the server, which answers 400 both in the callback and in a toast.
        type(dialog, "gr_account_login_account", "abc");
        click(dialog, "gr_account_login_log");
        assertEquals("请输入6-20位账号", toast());
        type(dialog, "gr_account_login_account", name);
        type(dialog, "gr_account_login_password", "wrong-password");
        click(dialog, "gr_account_login_log");
        assertEquals("login 400 账号或密码错误", result());
        assertEquals("账号或密码错误", toast());

        // The more button opens a popup list of saved accounts, one after a single registration.
        // Picking that row closes the popup and fills an eight-character password.
        click(dialog, "gr_account_login_more");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView history = (ListView) popup.getContentView();
        assertEquals(1, history.getAdapter().getCount());
        TextView row = (TextView) ((ViewGroup) history.getAdapter().getView(0, null, history)).getChildAt(0);
        assertEquals(name, row.getText().toString());
        row.performClick();
        assertFalse(popup.isShowing());
        assertEquals(8, password.length());
        click(dialog, "gr_account_login_log");
        assertEquals("login 0 " + name, result());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginDialogLinksOpenTheOtherScreens() throws Exception {
        init();
        register();
        logout();
        login();
        // The walk goes login, register, login, phone, login, find password and back. Each click
        // must land on the dialog the previous one opened.
        click(shown(YJLoginDialog.class), "gr_account_reg");
        click(shown(YJRegisterByAccountDialog.class), "yj_register_account_login");
        click(shown(YJLoginDialog.class), "gr_phone_reg");
        click(shown(YJLoginByPhoneDialog.class), "gr_account_login");
        click(shown(YJLoginDialog.class), "gr_login_forget_password");
        YJFindPasswordDialog find = shown(YJFindPasswordDialog.class);
        click(find, "gr_dialog_title_bar_button_left");
        assertFalse(find.isShowing());
        assertTrue(shown(YJLoginDialog.class) != null);
    }

    @Test
    public void screensAndProgressFollowTheRecreatedActivity() throws Exception {
        init();
        login();
        // The register dialog and the progress dialog are used once with the first activity, which
        // then finishes. When the activity is recreated, the new dialogs and the progress dialog
        // must attach to the new activity; the progress dialog's context is a ContextWrapper whose
        // base is the game.
        click(shown(YJRegisterByAccountDialog.class), "yj_register_account_login");   // left without registering
        YLManager.getInstance().showProgress(game);
        idle(100);
        YLManager.getInstance().dismissProgress();
        idle(100);

        game.finish();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        login();
        YJRegisterByAccountDialog register = shown(YJRegisterByAccountDialog.class);
        assertSame(game, register.getActivity());
        click(register, "yj_register_account_login");
        assertSame(game, shown(YJLoginDialog.class).getActivity());
        YLManager.getInstance().showProgress(game);
        idle(100);
        assertSame(game, ((ContextWrapper) YLManager.getInstance().custProgressDialog.getContext()).getBaseContext());
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        // fst_reg_type "phone" makes the first login open the phone dialog instead of account
        // registration.
        StandInServer.pkg.fst_reg_type = "phone";
        init();
        login();
        YJLoginByPhoneDialog phone = shown(YJLoginByPhoneDialog.class);
        type(phone, "yj_et_register_phone", "12345");
        click(phone, "yj_btn_get_verify_code");
        assertEquals("手机号码格式错误", toast());
        String code = requestCode(phone, "yj_et_register_phone", "yj_btn_get_verify_code");
        agree(phone);
        type(phone, "yj_et_register_code", code.equals("000000") ? "111111" : "000000");
        click(phone, "yj_btn_register_phone");
        // A wrong code gives "login 400" and keeps the dialog open. The right code logs in with
        // the phone number as the username.
        assertEquals("login 400 验证码错误", result());
        assertTrue(phone.isShowing());

        type(phone, "yj_et_register_code", code);
        click(phone, "yj_btn_register_phone");
        assertEquals("login 0 " + PHONE, result());
        assertFalse(phone.isShowing());
    }

    @Test
    public void findPasswordBySmsThenLogInWithIt() throws Exception {
        StandInServer.pkg.fst_reg_type = "phone";
        init();
        login();
        YJLoginByPhoneDialog phone = shown(YJLoginByPhoneDialog.class);
        // The code from requestCode goes straight into the login code field, so the first phone
        // login succeeds without a wrong try.
        type(phone, "yj_et_register_code", requestCode(phone, "yj_et_register_phone", "yj_btn_get_verify_code"));
        agree(phone);
        click(phone, "yj_btn_register_phone");
        assertEquals("login 0 " + PHONE, result());
        logout();
        login();
        click(shown(YJLoginByPhoneDialog.class), "gr_account_login");
        click(shown(YJLoginDialog.class), "gr_login_forget_password");

        YJFindPasswordDialog find = shown(YJFindPasswordDialog.class);
        // "12" fails the password format check on the device. "newpass1" is accepted and closes
        // the dialog, and the phone number with the new password then logs in from the login
        // dialog.
        type(find, "gr_code_forgetpwd_dialog", requestCode(find, "gr_forgetpwd_phone_dialog", "gr_getcode_forgetpwd_dialog"));
        type(find, "gr_forgetpwd_password_dialog", "12");
        click(find, "gr_account_forgetpwd_log_dialog");
        assertEquals("密码格式错误", toast());
        type(find, "gr_forgetpwd_password_dialog", "newpass1");
        click(find, "gr_account_forgetpwd_log_dialog");
        await(() -> !find.isShowing());
        assertFalse(find.isShowing());

        YJLoginDialog dialog = shown(YJLoginDialog.class);
        type(dialog, "gr_account_login_account", PHONE);
        type(dialog, "gr_account_login_password", "newpass1");
        agree(dialog);
        click(dialog, "gr_account_login_log");
        assertEquals("login 0 " + PHONE, result());
    }

    @Test
    public void phoneRegisteredWithoutAPasswordFieldCloses() throws Exception {
        StandInServer.pkg.fst_reg_type = "phone";
        init();
        login();
        YJLoginByPhoneDialog phone = shown(YJLoginByPhoneDialog.class);
        // notifyDataChanged is called directly with an empty UserBean as a phone registration
        // result; the dialog must close even then.
        phone.notifyDataChanged(ActionCode.ACTION_REQUEST_REGISTER_BY_PHONE, new UserBean());
        assertFalse(phone.isShowing());
    }

    private AlertDialog updateDialog(int status) throws Exception {
        // force_update_status chooses the update mode: 2 gives a later button, and 1 hides it and
        // blocks back. The alert must show before any init callback.
        StandInServer.pkg.force_update_status = status;
        YLAPI.getInstance().initSDK(game, callBack);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，请更新", shadowOf(update).getMessage().toString());
        assertTrue(results.isEmpty());
        return update;
    }

    @Test
    public void optionalUpdateCanBeLeftForLater() throws Exception {
        // Choosing later on status 2 lets init finish with 0.
        updateDialog(2).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("init 0", result());
    }

    @Test
    public void forcedUpdateStaysOnTheBackKey() throws Exception {
        AlertDialog update = updateDialog(1);
        // On status 1 the back key does not dismiss the alert, and init never reports.
        update.onBackPressed();
        idle(300);
        assertTrue(update.isShowing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsThroughTheFileProvider() throws Exception {
        AlertDialog update = updateDialog(1);
        assertEquals("no later button when forced", View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
        DownloadManager downloads = (DownloadManager) game.getSystemService(Activity.DOWNLOAD_SERVICE);
        // Updating queues exactly one DownloadManager request, for force_update_insurl. The file
        // name starts with the expected prefix and ends in .apk.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        long id = 0;                    // the first id Robolectric's DownloadManager gives
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(Uri.parse(StandInServer.pkg.force_update_insurl), shadowOf(request).getUri());
        String file = shadowOf(request).getDestination().getLastPathSegment();
        assertTrue(file, file.startsWith("演示游戏") && file.endsWith(".apk"));

        // the system's word that the download is done
        game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(300);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.fast.mixsdk.fileprovider", install.getData().getAuthority());
        assertEquals("/external_files/Download/" + file, install.getData().getPath());
        // After completion the download receiver is unregistered, and since the update is forced,
        // init never reports.
        assertTrue("the download's receiver is let go", shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
        assertTrue(results.isEmpty());
    }
}
