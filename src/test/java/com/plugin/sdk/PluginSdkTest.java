package com.plugin.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import com.fast.mixsdk.FastApplication;
import com.fast.mixsdk.SdkTestSupport;
import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLToken;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.standin.StandInServer;
import com.google.gson.Gson;
import com.plugin.sdk.base.MWADs;
import com.plugin.sdk.base.MWChannels;
import com.plugin.sdk.base.MWStatistics;
import com.plugin.sdk.bean.ADTypeParams;
import com.plugin.sdk.callback.ADCallback;
import com.plugin.sdk.customize.AccountCancellationDialog;
import com.plugin.sdk.persenter.PresenterImpl;
import com.plugin.sdk.plugins.PluginFactory;
import com.plugin.sdk.plugins.XJADs;
import com.plugin.sdk.plugins.XJChannels;
import com.plugin.sdk.plugins.XJStatistics;
import com.plugin.sdk.utils.LogUtil;
import com.plugin.sdk.utils.PhoneParameterUtils;
import com.plugin.sdk.utils.SharedPreferencesUtil;
import com.plugin.sdk.view.AccountInformationView;
import com.plugin.sdk.view.LoginView;
import com.xingjia.other.sdk.StandInChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static com.fast.mixsdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * XJSDK's plugin layer against the stand-in server: discovery, the channel path, the other requests,
 * ids, ads and statistics, lifecycle forwarding, request failures, account cancellation.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginSdkTest {

    /** What the game hears through YLAPI.SDKCallBack. */
    static class Game implements YLAPI.SDKCallBack {
        final List<String> results = new ArrayList<>();
        public void onInitResult(int code) { results.add("init " + code); }
        /**
         * Unlike a success-only log, this records the code and the user id whatever the code is.
         */
        public void onLoginResult(YLToken t) { results.add("login " + t.getCode() + " " + t.getUserID()); }
        public void onPayResult(int code) { results.add("pay " + code); }
        public void onLogoutResult(int code) { results.add("logout " + code); }
        public void onExit() { results.add("exit"); }
    }

    /** A statistics and ad plugin that records the lifecycle calls it gets. */
    public static class Recorder implements MWStatistics, MWADs {
        /**
         * Static, because PluginFactory creates the instance from the class name and the test
         * never holds it. setUp clears it, since it outlives each test.
         */
        static final List<String> calls = new ArrayList<>();
        public void onInitStatistics(HashMap<String, Object> map) { map.put("recorder", this); }
        public void onInitADs(HashMap<String, Object> map) { map.put("recorder", this); }
        public void onStart(Activity activity) { calls.add("onStart"); }
        public void onRestart(Activity activity) { calls.add("onRestart"); }
        /**
         * The statistics hooks do nothing, so only lifecycle calls are recorded.
         */
        public void pay(String a, String b, String c, boolean d, int e, String f) { }
        public void registered(String a, String b) { }
        public void creatingRole(String a) { }
        public void levelLog(int a) { }
        /**
         * Compared with the empty string XJStatistics reports when no plugin is registered.
         */
        public String sdkType() { return "recorder"; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Game game = new Game();
    private Activity activity;
    /** What the requests answer. */
    private final List<Object> answers = new ArrayList<>();
    private final LoginView loginView = new LoginView() {
        public void addTokenLogin(UserBean userBean) { answers.add(userBean); }
        public void onFailure(String msg) { answers.add(msg); }
    };
    private final AccountInformationView accountView = new AccountInformationView() {
        public void addChangePhone(UserBean userBean) { answers.add(userBean); }
        public void onFailure(String msg) { answers.add(msg); }
    };

    /**
     * On Android, Retrofit answers on the main thread; it picks that only on a VM named "Dalvik", and under
     * Robolectric it would answer on OkHttp's threads. Its platform is chosen once, when its class loads.
     */
    @BeforeClass
    public static void retrofitAnswersOnMainThread() throws ClassNotFoundException {
        // Kept so the real name can be restored afterwards.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName initializes the class, so its platform is fixed now, while the name
            // reads "Dalvik".
            Class.forName("retrofit2.Platform");
        } finally {
            // Restored in finally, so later code sees the real VM name even if the class cannot be
            // loaded.
            System.setProperty("java.vm.name", vm);
        }
    }

    @Before
    public void setUp() {
        StandInServer.start();
        // Both recorders are static and would otherwise carry calls over from an earlier test.
        StandInChannel.calls.clear();
        Recorder.calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped before the SDK reset.
        StandInServer.stop();
        SdkTestSupport.reset();
    }

    /** Runs the main looper until the condition holds (the stand-in server answers on its own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline. The condition is checked before the clock, so a condition that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            idle(100);
        }
    }

    /** Registers plugin classes as XJSDK.onAppAttachBaseContext does with what ClassUtils finds. */
    private static void register(Class<?> kind, String... classNames) throws Exception {
        // The set drops duplicate names, so one class given twice is registered once.
        PluginFactory.registerPlugin(kind, new HashSet<>(Arrays.asList(classNames)));
    }

    @Test
    public void appStartFindsNoPluginSoTheOfficialPathRunsAndTheFactoryRegistersWhatItIsGiven() throws Exception {
        // The manifest's application class is the SDK's own, so its start-up has already run
        // before the test body.
        assertTrue(app instanceof FastApplication);
        assertTrue(XJChannels.getInstance().isXingJiaSDK());
        // No channel id was found at start, so the official path is chosen.
        assertEquals("", XJChannels.getInstance().getCHANNEL_ID());
        assertNull(PluginFactory.getPluginInstance(MWChannels.class));
        assertFalse(LogUtil.isOpenLog());     // no XJ_LOG meta-data: the requests are not logged in full

        // "java.lang.String" is a class the factory cannot use as a plugin, so only one instance
        // comes back.
        register(MWChannels.class, StandInChannel.class.getName(), "java.lang.String");
        List<MWChannels> channels = PluginFactory.getPluginInstance(MWChannels.class);
        assertEquals(1, channels.size());     // a class that is no IRouteLoad is skipped
        assertTrue(channels.get(0) instanceof StandInChannel);
    }

    @Test
    public void channelPathInitsSignsInPaysSwitchesLogsOutAndExitsThroughThePlugin() throws Exception {
        // Registered before attachBaseContext, so the channel singleton finds the plugin when it
        // attaches.
        register(MWChannels.class, StandInChannel.class.getName());
        XJChannels.getInstance().attachBaseContext(app);
        YLAPI api = YLAPI.getInstance();
        List<String> calls = StandInChannel.calls;

        api.initSDK(activity, game);
        waitFor(() -> !game.results.isEmpty());
        assertEquals("[init 0]", game.results.toString());
        // The plugin's init gets the app id and name that idsComeFromTheConfigAsset reads from the
        // config asset.
        assertEquals("[init [30001, demo_game]]", calls.toString());

        Thread.sleep(1001);     // YLAPI drops a login or pay within 1 s of the last one
        api.login(activity);
        waitFor(() -> game.results.size() > 1);
        String uid = YLManager.getInstance().getUserBean().getUid();
        assertEquals("login 0 " + uid, game.results.get(1));
        assertTrue(YLManager.getInstance().getUserBean().getUsername().startsWith("standin_"));
        assertEquals("[login, reportLoginResult 0]", calls.subList(1, 3).toString());

        YLUserExtraData role = new YLUserExtraData();
        role.setRoleName("hero");
        // Submitting goes to the plugin at once, so no wait is needed.
        api.submitExtendData(activity, role);
        assertEquals("submit hero", calls.get(3));

        YLPayParams order = new YLPayParams();
        order.setMoney("6");
        order.setProductname("60 gems");
        Thread.sleep(1001);
        api.pay(activity, order);
        waitFor(() -> calls.size() > 4);
        // The record is "pay " followed by the order id, so substring(4) leaves the id; for
        // example "pay YL123" gives "YL123".
        assertTrue(calls.get(4), calls.get(4).startsWith("pay YL"));
        // The channel's word goes to /notifys/channel/standin; the stand-in finds the order unpaid: no result.
        Object stored = orders().get(calls.get(4).substring(4));
        waitFor(() -> calls.get(4).substring(4).equals(field(stored, "channelData")));
        idle(500);
        // Half a second later the game still has only init and login: an unpaid order yields no
        // pay result.
        assertEquals(2, game.results.size());

        api.switchAccount(activity);
        // switchAccount clears the user before returning.
        assertNull(YLManager.getInstance().getUserBean());
        api.logout(activity);
        api.exit(activity);
        assertEquals("[switch, logout, exit]", calls.subList(5, 8).toString());
        // Switching also tells the game "logout 0", so two logouts come before exit.
        assertEquals("[logout 0, logout 0, exit]", game.results.subList(2, 5).toString());
    }

    @Test
    public void lifecycleReachesStatisticsAndAdPluginsAdsOnlyOnceInited() throws Exception {
        register(MWStatistics.class, Recorder.class.getName());
        register(MWADs.class, Recorder.class.getName());
        XJStatistics.getInstance().attachBaseContext(app);
        XJADs.getInstance().attachBaseContext(app);

        // Only the statistics plugin hears onStart; the ad plugin gets lifecycle calls only after
        // initAD.
        YLAPI.getInstance().onStart(activity);
        assertEquals("[onStart]", Recorder.calls.toString());
        XJSDK.getInstance().initAD(activity, null, new ADTypeParams());
        YLAPI.getInstance().onRestart(activity);
        // After initAD both plugins forward onRestart, so one call adds two entries.
        assertEquals("[onStart, onRestart, onRestart]", Recorder.calls.toString());
    }

    @Test
    public void idsComeFromTheConfigAsset() throws Exception {
        PhoneParameterUtils ids = PhoneParameterUtils.getInstance();
        assertEquals("30001 demo_game 7 2001", ids.getStatisticsAppId() + " " + ids.getStatisticsAppName() + " "
                + ids.getStatisticsSerialNumber() + " " + ids.getVestId());
        YLAPI.getInstance().initSDK(activity, game);
        // Asserted before init finishes: this id is set while initSDK runs.
        assertEquals("5001001", ids.getCsjAppId());
        // Waits for init so its requests end before tearDown stops the server.
        waitFor(() -> !game.results.isEmpty());
    }

    @Test
    public void withoutPluginsAdsAnswerNoAdsAndStatisticsNothing() {
        List<String> heard = new ArrayList<>();
        // The proxy records every ADCallback call as its name and arguments. heard.add's result is
        // returned but not used by void methods.
        ADCallback ads = (ADCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ADCallback.class},
                (proxy, method, args) -> heard.add(method.getName() + Arrays.toString(args)));
        XJSDK.getInstance().initAD(activity, null, new ADTypeParams());
        // With no ad plugin registered, the callback gets a single onError with the no-ads
        // message.
        XJADs.getInstance().showRewardVideoAd(new ADParams(), ads, null);
        assertEquals("[onError[暂无广告]]", heard.toString());
        assertEquals("", XJStatistics.getInstance().sdkType());
    }

    /** Inits the SDK (the account and report addresses come with the package), then signs in by the carrier's
     *  one-tap login and keeps the user, as the account SDK does after a login. */
    private UserBean operatorLogin() throws Exception {
        YLAPI.getInstance().initSDK(activity, game);
        waitFor(() -> !game.results.isEmpty());
        // The answer arrives through loginView, which adds the UserBean to answers.
        new PresenterImpl().loadPhoneNumberOperatorLogin("carrier-login-token", "carrier-access-token", loginView);
        waitFor(() -> !answers.isEmpty());
        UserBean user = (UserBean) answers.remove(0);
        YLManager.getInstance().setUserBean(user);
        return user;
    }

    @Test
    public void operatorLoginPrivacyInfoAndMediaReportReachTheStandIn() throws Exception {
        assertTrue(operatorLogin().getUsername().startsWith("rapid_"));
        PackageDetailBean[] info = new PackageDetailBean[1];
        new PresenterImpl().loadPrivacyUrl(bean -> info[0] = bean);
        HashMap<String, String> extension = new HashMap<>();
        extension.put("event", "active");
        // loadReport takes no callback, so its arrival is checked in StandInServer.reports.
        new PresenterImpl().loadReport("toutiao", extension);
        waitFor(() -> info[0] != null);
        assertEquals(2001, info[0].getId());     // pkgId of assets/xingjia_config.json
        assertEquals(StandInServer.BASE_URL + "/privacy", info[0].getPrivacy());
        List<Map<String, String>> reports = new ArrayList<>();
        // The reports are copied first because the server thread may add to them meanwhile.
        // anyMatch(reports::add) stores the first matching report and stops, since add returns
        // true; while nothing matches, reports stays empty and polling continues.
        waitFor(() -> new ArrayList<>(StandInServer.reports).stream().filter(r -> "toutiao".equals(r.get("media"))).anyMatch(reports::add));
        assertEquals("mediaReport {\"event\":\"active\"}", reports.get(0).get("act") + " " + reports.get(0).get("extension"));
    }

    @Test
    public void permissionStateAndPhoneLoginOfOneOpenidAreBothKept() {
        UserBean user = new Gson().fromJson("{\"uid\":\"42\"}", UserBean.class);
        SharedPreferencesUtil.setPhoneLogin("openid-1", user);
        SharedPreferencesUtil.setAuthorityState("openid-1");
        assertTrue(SharedPreferencesUtil.getAuthorityState("openid-1"));
        // The permission flag and the phone-login record sit under the same openid, and neither
        // overwrites the other.
        assertEquals("42", SharedPreferencesUtil.getPhoneLogin("openid-1").get("openid-1").getUid());
    }

    @Test
    public void requestFailuresReachTheViewWithTheirMessage() throws Exception {
        // Logs in first, so the change-phone request is made for a signed-in user.
        operatorLogin();
        // The model's order: new phone, SMS code, old phone, action. No code was sent to this phone.
        new PresenterImpl().loadChangePhone("13800000000", "123456", "", "bind", accountView);
        waitFor(() -> !answers.isEmpty());
        assertEquals("请先获取验证码", answers.remove(0));

        // With the server down the request fails in transport, and the view gets a message ending
        // with the network-permission hint.
        StandInServer.stop();
        new PresenterImpl().loadChangePhone("13800000000", "123456", "", "bind", accountView);
        waitFor(() -> !answers.isEmpty());
        assertTrue((String) answers.get(0), ((String) answers.get(0)).endsWith("请确认网络权限是否打开，授权后重新打开应用"));
    }

    @Test
    public void accountCancellationAsksThenCancelsAndLogsOut() throws Exception {
        operatorLogin();
        AccountCancellationDialog dialog = new AccountCancellationDialog(activity, 0);
        dialog.show();
        // The id is looked up by resource name because the test has no R class.
        dialog.findViewById(activity.getResources().getIdentifier("tv_account_confirm_cancellation", "id", activity.getPackageName()))
                .performClick();
        // Confirming closes this dialog and opens an AlertDialog, which ShadowDialog reports as
        // the latest.
        assertFalse(dialog.isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认要注销该账号？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The positive button sends the cancellation. The game hears "logout 0" and the stored
        // user is cleared.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> game.results.contains("logout 0"));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(YLManager.getInstance().getUserBean());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> orders() throws Exception {
        Field f = StandInServer.class.getDeclaredField("orders");
        f.setAccessible(true);
        return (Map<String, Object>) f.get(null);
    }

    /**
     * Reads a field declared on the object's own class, not on a superclass. Reflection failures
     * become AssertionError, so waitFor's lambdas can call it without handling checked exceptions.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
