/*
 * Exercises the account session and what surrounds it through YLAPI, with StandInServer answering
 * the SDK's HTTP calls. It covers queries before and after login, logout, account switching,
 * cancellation, role reports, the exit dialog, lifecycle forwarding to channel plugins, permission
 * requests with their answers, and reading an encoded HTTP answer. YLTestHost supplies the
 * activity and the init, login and registration steps, and its events list holds strings such as
 * "logout 0" that the checks read. Posted work is advanced with YLTestHost.idle or waitFor, and
 * tearDown calls YLTestHost.reset after each test.
 */
package com.fenmevel.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.network.HttpUtility;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.utils.PermissionUtils;
import com.fenmevel.standin.StandInServer;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.plugins.PluginFactory;
import com.plugin.sdk.plugins.XJChannels;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.DeflaterOutputStream;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Through YLAPI: logout/switch/cancel, role data, exit, queries, lifecycle, permissions, media report. */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {

    private final YLTestHost host = new YLTestHost();
    /**
     * The host's activity is the one every YLAPI call below receives.
     */
    private final Activity activity = host.activity;
    private final YLAPI api = YLAPI.getInstance();

    @After
    public void tearDown() throws Exception {
        YLTestHost.reset();
    }

    private AlertDialog alert() {
        // Dialogs appear only after posted work runs, so the looper is idled before the latest one
        // is taken.
        YLTestHost.idle(100);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The idle lets the button's handler and its follow-up work run before the test looks.
        YLTestHost.idle(100);
    }

    @Test
    public void queriesFollowTheSessionWhichLogoutAndSwitchAccountEnd() {
        // Before login, the privacy link is empty and the channel id is 0.
        assertEquals("", api.getPrivacy());
        assertEquals(0, api.getChid());
        // The server's package data is changed before login; getChid reports 37 only once the
        // session exists.
        StandInServer.pkg.chid = 37;
        String first = host.loggedIn();
        // After login, the privacy and protocol links are built on the server's base address.
        assertEquals(StandInServer.BASE_URL + "/privacy", api.getPrivacy());
        assertEquals(StandInServer.BASE_URL + "/protocol", api.getProtocol());
        assertEquals(37, api.getChid());
        YLToken token = api.getUserInfo();
        // Code 0 comes with the logged-in uid and name, and the sign is 32 characters long.
        assertEquals(List.of(0, first, "player01"), List.of(token.getCode(), token.getUserID(), token.getUsername()));
        assertEquals(32, token.getSign().length());
        assertTrue(api.isLogged());

        // Logout adds "logout 0" as the last event, and getUserInfo then answers with code 1.
        api.logout(activity);
        assertEquals("logout 0", host.events.get(host.events.size() - 1));
        assertFalse(api.isLogged());
        assertEquals(1, api.getUserInfo().getCode());

        String uid = host.registerAndKeep("player02").getUid();
        host.login();
        // Login answers asynchronously, so the test waits for the event that carries the new uid.
        YLTestHost.waitFor(() -> host.events.contains("login 0 " + uid));
        // switchAccount ends the session the same way logout does.
        api.switchAccount(activity);
        assertEquals("logout 0", host.events.get(host.events.size() - 1));
        assertFalse(api.isLogged());
    }

    @Test
    public void cancelAccountAsksFirstThenCancelsItOnTheServer() {
        // Without a login, cancellation shows a toast and opens no dialog.
        api.cancleAccount(activity);
        assertEquals("请先登录游戏", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        host.loggedIn();
        api.cancleAccount(activity);
        AlertDialog ask = alert();
        assertEquals("您确定注销该账号吗？\n注销后将不能使用，如需恢复账号联系客服", shadowOf(ask).getMessage().toString());
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        // The extra idle would let a cancellation sent by mistake take effect before isLogged is
        // checked.
        YLTestHost.idle(500);
        assertTrue(api.isLogged());

        api.cancleAccount(activity);
        click(alert(), DialogInterface.BUTTON_POSITIVE);
        // Confirming cancels on the server, and the session ends with a logout event.
        YLTestHost.waitFor(() -> host.events.contains("logout 0"));
        assertFalse(api.isLogged());
        AtomicReference<BaseBean<?>> answer = new AtomicReference<>();      // its password no longer logs in
        // Logging in again goes straight to the connector, so the server's own answer about the
        // cancelled account is checked.
        SDKConnectorImpl.getInstance().login(activity, "player01", "secret123",
                (RequestCallback<BaseBean<?>>) (flag, result) -> answer.set(result));
        YLTestHost.waitFor(() -> answer.get() != null);
        assertEquals("该账号已注销", answer.get().getMsg());
    }

    @Test
    public void submitExtendDataReportsTheRoleOfTheLoggedInUser() {
        YLUserExtraData role = new YLUserExtraData();
        role.setDataType(YLUserExtraData.TYPE_CREATE_ROLE);
        role.setRoleID("r42");
        role.setRoleName("勇者 一号");
        role.setRoleLevel(7);
        role.setServerID("s1");
        role.setServerName("一区");
        // With init done but nobody logged in, submitting sends nothing, so the report list stays
        // empty.
        host.init();
        api.submitExtendData(activity, role);
        YLTestHost.idle(500);
        assertTrue(StandInServer.reports.isEmpty());      // nobody logged in: nothing is sent

        String uid = host.loggedIn();
        role.setDataType(YLUserExtraData.TYPE_ENTER_GAME);
        api.submitExtendData(activity, role);
        // Once logged in, the enterGame report carries the uid and every role field, with level 7
        // sent as the string "7".
        Map<String, String> report = YLTestHost.report("enterGame");
        assertEquals(List.of(uid, "r42", "勇者 一号", "7", "s1", "一区"), List.of(report.get("uid"), report.get("roleid"),
                report.get("rolename"), report.get("rolelevel"), report.get("sid"), report.get("servername")));
    }

    @Test
    public void exitDialogAsksAndPlayOnKeepsTheGame() {
        host.init();
        api.exit(activity);
        AlertDialog ask = alert();
        assertEquals("确定退出游戏吗", shadowOf(ask).getMessage().toString());
        assertEquals("退出", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button reads 退出. Pressing the negative button only closes the dialog, so
        // events holds nothing after the init.
        click(ask, DialogInterface.BUTTON_NEGATIVE);   // "退出" ends the process; "再玩一会" only closes the dialog
        assertFalse(ask.isShowing());
        assertEquals(List.of("init 0"), host.events);
    }

    /** A channel plugin the game adds (the next app start scans plugins again): it records its lifecycle calls. */
    public static class RecordingChannel extends MWChannels {
        /**
         * PluginFactory makes the instance, not the test, so the calls are kept in a static list
         * the test can reach through the class.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        /**
         * Puts itself into the map it is given, under the key recording.
         */
        @Override public void onInitChannels(HashMap<String, Object> plugins) { plugins.put("recording", this); }
        @Override public void onCreate(Activity a, Bundle state) { calls.add("onCreate"); }
        @Override public void onResume(Activity a) { calls.add("onResume"); }
        @Override public void onDestroy(Activity a) { calls.add("onDestroy"); }
        @Override public void onActivityResult(int code, int result, Intent data) { calls.add("onActivityResult " + code); }
        @Override public void onRequestPermissionsResult(int code, String[] p, int[] g) { calls.add("onRequestPermissionsResult " + code); }
    }

    @Test
    public void lifecycleCallsReachThePlugins() throws Exception {
        // Registering the class and attaching XJChannels to the application builds the plugin.
        // calls is cleared afterwards so anything done during attach does not count.
        PluginFactory.registerPlugin(MWChannels.class, Collections.singleton(RecordingChannel.class.getName()));
        XJChannels.getInstance().attachBaseContext(activity.getApplication());
        RecordingChannel.calls.clear();

        api.onCreate(activity);
        api.onResume(activity);
        api.onActivityResult(activity, 9, Activity.RESULT_OK, null);
        api.onRequestPermissionsResult(activity, 5, new String[0], new int[0]);
        api.onDestroy(activity);
        // Each YLAPI lifecycle call must reach the plugin once, in the order made, with its
        // request code passed through unchanged.
        assertEquals(List.of("onCreate", "onResume", "onActivityResult 9", "onRequestPermissionsResult 5", "onDestroy"),
                RecordingChannel.calls);
    }

    @Test
    public void requestPermissionAsksTheSystemAndAnswersWithTheGamesCode() {
        host.init();
        List<Integer> granted = new ArrayList<>();
        // CAMERA starts ungranted under Robolectric.
        assertFalse(api.hasPermission(Manifest.permission.CAMERA));

        // After init the request goes to the system, and the callback waits for its answer.
        api.requestPermission(activity, 7, granted::add, Manifest.permission.CAMERA);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(granted.isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The system request code is read back from the shadow because the SDK chooses its own.
        // The callback then receives the game's code 7.
        api.onRequestPermissionsResult(activity, shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PERMISSION_GRANTED});
        assertEquals(List.of(7), granted);
        assertTrue(api.hasPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void deniedPermissionLeadsToTheSettingsAndIsCheckedAgainOnResume() {
        List<Integer> granted = new ArrayList<>();
        api.requestPermission(activity, 3, granted::add, Manifest.permission.RECORD_AUDIO);
        // No system request was made, as the null below confirms.
        assertEquals(List.of(3), granted);           // before init the SDK answers without asking
        assertNull(shadowOf(activity).getLastRequestedPermission());

        host.init();
        api.requestPermission(activity, 4, granted::add, Manifest.permission.RECORD_AUDIO);
        // After this denial, the SDK shows a hint naming the permission, here 麦克风 for
        // RECORD_AUDIO.
        api.onRequestPermissionsResult(activity, shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PERMISSION_DENIED});
        AlertDialog hint = alert();
        assertTrue(shadowOf(hint).getMessage().toString().contains("请开启权限:麦克风"));
        click(hint, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the app's details settings page for this package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(activity).getNextStartedActivity();     // after the system's permission prompt
        }
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Code 4 stays unanswered while the user is in the settings.
        assertEquals(List.of(3), granted);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        api.onResume(activity);
        // On resume the SDK checks again, finds the grant and answers code 4.
        assertEquals(List.of(3, 4), granted);
    }

    @Test
    public void aDenialReachesOnlyTheRequestsThatAskedForThatPermission() {
        host.init();
        List<String> denied = new ArrayList<>();
        // Three requests under keys a, b and c, each for its own permissions. Only requests whose
        // permissions appear in a denied result get the deny callback, so a, which asked for
        // camera and microphone, hears nothing.
        api.getmPresenter().requestPermission(activity, "a", null, (key, p) -> denied.add(key),
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        api.getmPresenter().requestPermission(activity, "b", null, (key, p) -> denied.add(key),
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        api.getmPresenter().requestPermission(activity, "c", null, (key, p) -> denied.add(key),
                Manifest.permission.READ_CONTACTS);
        api.onRequestPermissionsResult(activity, 100, new String[]{Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR}, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        api.onRequestPermissionsResult(activity, 3, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PERMISSION_DENIED});
        assertEquals(List.of("b", "c"), denied);
    }

    @Test
    public void anInterruptedRequestOfSeveralPermissionsIsNoGrant() {
        List<Integer> granted = new ArrayList<>();
        // An empty result, as for an interrupted request, returns false and calls nothing.
        assertFalse(PermissionUtils.requestPermissionsResult(activity, 100, new String[0], new int[0],
                (code, p) -> granted.add(code)));
        assertTrue(granted.isEmpty());
    }

    @Test
    public void permissionResultIsReportedAsAMediaReport() {
        host.init();
        // The result for code 1024 is sent as a mediaReport with media official, game id 1001 and
        // PrivacyStatus true in its extension.
        api.onRequestPermissionsResult(activity, 1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PERMISSION_GRANTED});
        Map<String, String> report = YLTestHost.report("mediaReport");
        assertEquals("official", report.get("media"));
        assertTrue(report.get("extension"), report.get("extension").contains("\"PrivacyStatus\":true"));
        assertEquals("1001", report.get("gameid"));
    }

    @Test
    public void anAnswerInAnEncodingTheRequestOffersIsRead() throws Exception {
        byte[] json = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The body is deflated only when the request offers deflate. The plain JSON coming back
        // therefore shows that the client both offers the encoding and decodes it.
        server.createContext("/", exchange -> {     // a server that deflates whenever the client takes it
            byte[] body = json;
            if (String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("deflate")) {
                ByteArrayOutputStream deflated = new ByteArrayOutputStream();
                try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
                    out.write(json);
                }
                body = deflated.toByteArray();
                exchange.getResponseHeaders().set("Content-Encoding", "deflate");
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The server answers every path the same way, so the login path only shapes the URL.
            assertEquals("{\"code\":200}", new HttpUtility().callHttpRequestAndResponse(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/users/login", "").result);
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }
}
