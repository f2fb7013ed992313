package com.fenmevel.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.fast.mixsdk.SdkTestSupport;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.network.callback.RequestCallback;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;
import com.fenmevel.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's side of YLAPI: a host activity and an SDKCallBack that records what it gets ("init 0",
 * "login 0 <uid>", "login <code> <msg>", "logout 0", "pay -152", "exit"). A logged-in user is made the way
 * the library does it: an account registered on the stand-in, its user kept as by an earlier login, then
 * YLAPI.login (auto-login with the saved token).
 */
final class YLTestHost {

    final Activity activity;
    final List<String> events = new CopyOnWriteArrayList<>();
    final YLAPI.SDKCallBack callBack = new YLAPI.SDKCallBack() {
        public void onInitResult(int code) { events.add("init " + code); }
        public void onLoginResult(YLToken t) { events.add("login " + t.getCode() + " " + (t.getCode() == 0 ? t.getUserID() : t.getMsg())); }
        public void onPayResult(int code) { events.add("pay " + code); }
        public void onLogoutResult(int code) { events.add("logout " + code); }
        public void onExit() { events.add("exit"); }
    };

    YLTestHost() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void reset() throws Exception {
        SdkTestSupport.reset();
        YLSharePreferences.isInitFinish = false;
        StandInServer.stop();
    }

    void init() {
        YLAPI.getInstance().initSDK(activity, callBack);
        waitFor(() -> events.contains("init 0"));
    }

    UserBean registerAndKeep(String username) {
        AtomicReference<BaseBean<UserBean>> answer = new AtomicReference<>();
        SDKConnectorImpl.getInstance().registerByAccount(activity, username, "secret123",
                (RequestCallback<BaseBean<UserBean>>) (flag, result) -> answer.set(result));
        waitFor(() -> answer.get() != null);
        YLSharePreferences.saveUserBean(activity, Utils.toJson(answer.get().getResult()));
        return answer.get().getResult();
    }

    /** YLAPI.login as the game calls it; the double-click guard of an earlier call is reset first. */
    void login() {
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
        YLAPI.getInstance().login(activity);
        idle(1000);
    }

    String loggedIn() {
        init();
        String uid = registerAndKeep("player01").getUid();
        login();
        waitFor(() -> events.contains("login 0 " + uid));
        return uid;
    }

    /** Runs the main looper's clock on, giving the stand-in and the SDK's threads real time too. */
    static void idle(long millis) {
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Polls for at most about 20 s of real time. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    static Map<String, String> report(String act) {
        waitFor(() -> StandInServer.reports.stream().anyMatch(r -> act.equals(r.get("act"))));
        return StandInServer.reports.stream().filter(r -> act.equals(r.get("act"))).reduce((a, b) -> b).get();
    }

    static Dialog shownDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(Dialog dialog, String id) {
        return (T) dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }
}
