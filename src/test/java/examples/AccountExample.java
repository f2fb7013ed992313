/*
 * Walks YLAPI through init, login, role report, pay and logout on a plain Robolectric activity,
 * with StandInServer answering its network calls. After each call, settle() lets the SDK's
 * background threads finish and prints new toasts. The test then reads the screens the SDK opened
 * (the latest dialog, a fragment found by tag) and clicks their views, found by resource name, as
 * a user would. It asserts nothing and only prints.
 */
package examples;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevel.core.YLAPI;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLToken;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The account SDK (YLAPI) used as a library, with Robolectric as the host and the stand-in server
 * (stubs/com/fenmevel/standin/StandInServer.java) as its account, pay and report services. The caller plays a
 * game's channel plugin: it inits YLAPI with the game's activity, logs in (the user registers the random
 * account the registration screen offers), submits role data, pays (the cashier page is closed: the billing
 * stand-in never takes money, the order stays unpaid) and logs out. It prints each call, what SDKCallBack
 * receives, the screens the user sees and what the server recorded.
 * Run: mvn -q test -Dtest=AccountExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AccountExample {

    /**
     * How many of the application's shown toasts have already been printed; it grows across
     * settle() calls so each toast is printed once.
     */
    private int toastsSeen;

    /**
     * Only prints what the SDK reports; the walk does not depend on these results.
     */
    private final YLAPI.SDKCallBack callBack = new YLAPI.SDKCallBack() {
        @Override
        public void onInitResult(int code) {
            System.out.println("SDKCallBack onInitResult " + code);
        }

        @Override
        public void onLoginResult(YLToken token) {
            System.out.println("SDKCallBack onLoginResult code=" + token.getCode() + " userID=" + token.getUserID()
                    + " username=" + token.getUsername() + " sign=" + token.getSign() + " msg=" + token.getMsg());
        }

        @Override
        public void onPayResult(int code) {
            System.out.println("SDKCallBack onPayResult " + code);
        }

        @Override
        public void onLogoutResult(int code) {
            System.out.println("SDKCallBack onLogoutResult " + code);
        }

        @Override
        public void onExit() {
            System.out.println("SDKCallBack onExit");
        }
    };

    @Test
    public void run() throws Exception {
        // Started before the SDK is used and stopped in the finally block, even if a step throws.
        StandInServer.start();
        try {
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            YLAPI api = YLAPI.getInstance();

            System.out.println("> initSDK");
            api.initSDK(game, callBack);
            settle();

            System.out.println("> login");
            api.login(game);
            settle();
            // After login the newest dialog is the registration screen; its account and password
            // fields are printed as the SDK filled them in.
            Dialog register = ShadowDialog.getLatestDialog();
            System.out.println("Screen " + register.getClass().getSimpleName() + ": account "
                    + text(register, "gr_account_register_account_dialog") + ", password "
                    + text(register, "gr_account_register_password_dialog"));
            System.out.println("User ticks the agreement and taps register");
            // The agreement box is ticked before register, in the same order a user would.
            view(register, "gr_cbox_register_agreement").performClick();
            view(register, "gr_account_register_log_dialog").performClick();
            settle();

            System.out.println("> submitExtendData (enter game)");
            YLUserExtraData role = new YLUserExtraData();
            role.setDataType(YLUserExtraData.TYPE_ENTER_GAME);
            role.setRoleID("10086");
            role.setRoleName("勇者");
            role.setRoleLevel(12);
            role.setServerID("1");
            role.setServerName("一区");
            api.submitExtendData(game, role);
            settle();
            // What the server recorded for the role submission, one map per report.
            for (Map<String, String> report : StandInServer.reports) {
                System.out.println("Server report act=" + report.get("act") + " uid=" + report.get("uid")
                        + " rolename=" + report.get("rolename") + " servername=" + report.get("servername"));
            }

            System.out.println("> pay 6.00");
            YLPayParams pay = new YLPayParams();
            pay.setMoney("6.00");
            pay.setProductid("gold60");
            pay.setProductname("60金币");
            pay.setProductdesc("60金币");
            pay.setRoleid("10086");
            pay.setRolename("勇者");
            pay.setRoleLevel(12);
            pay.setSid("1");
            pay.setServername("一区");
            pay.setCburl("https://game.example/pay/callback");
            pay.setAttach("example");
            api.pay(game, pay);
            settle();
            // The cashier is a DialogFragment looked up by its tag on the activity's fragment
            // manager.
            DialogFragment cashier = (DialogFragment) game.getFragmentManager().findFragmentByTag("YLPayDialogFragment");
            WebView page = (WebView) view(cashier.getDialog(), "yl_pay_webview");
            // The URL the cashier page last loaded in its WebView.
            System.out.println("Screen " + cashier.getClass().getSimpleName() + ": " + shadowOf(page).getLastLoadedUrl());
            System.out.println("User closes the cashier page without paying");
            // The right title-bar button closes the cashier without paying.
            view(cashier.getDialog(), "gr_title_bar_button_right").performClick();
            settle();

            System.out.println("> logout");
            api.logout(game);
            settle();
            // Shows whether the SDK still counts the user as logged in after logout.
            System.out.println("isLogged " + api.isLogged());
        } finally {
            StandInServer.stop();
        }
    }

    private View view(Dialog dialog, String id) {
        // Views are looked up by resource name at runtime; getIdentifier returns 0 for an unknown
        // name.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** Runs the main looper while the SDK's threads talk to the stand-in, then prints the toasts shown. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // Ten rounds of 200 ms looper time plus 100 ms of real sleep give the SDK's threads
            // about a second to reach the server and post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        // Runs whatever those threads posted in the last round.
        shadowOf(Looper.getMainLooper()).idle();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The toast text is read by reflection from the shadow's "text" field.
            System.out.println("Toast " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
    }
}
