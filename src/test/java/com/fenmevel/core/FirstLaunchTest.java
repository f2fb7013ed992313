/*
 * Checks that a launch with meta-data show_privacy "0" routes the launcher intent to an agreement
 * splash and its dialog, and that the shipped manifest goes straight to SplashPage. Agreeing
 * stores the choice, finishes the splash and starts SplashPage. FirstLaunchApp changes the
 * meta-data in attachBaseContext, before the application's onCreate reads it, and stores
 * Robolectric's Instrumentation. launch creates activities through the process's Instrumentation,
 * so the one in place decides the class: the intent naming SplashPage yields an
 * AgreementSplashActivity. tearDown puts the stored Instrumentation back, resets SDK state and
 * stops the local server started in setUp.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.fast.mixsdk.FastApplication;
import com.fast.mixsdk.SdkTestSupport;
import com.fast.mixsdk.SplashPage;
import com.fenmevel.core.dialog.YJAgreementConfirmDialog;
import com.fenmevel.core.dialog.YJFirstAgreementDialog;
import com.fenmevel.core.fragment.AgreementSplashActivity;
import com.fenmevel.core.utils.YLSharePreferences;
import com.fenmevel.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.fast.mixsdk.SdkTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first launch goes through the agreement screen when the app ships meta-data show_privacy "0". */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstLaunchTest.FirstLaunchApp.class)
public class FirstLaunchTest {

    /** The app as a game ships it with show_privacy "0" (this manifest ships "1"): the value is in place before onCreate reads it. */
    public static class FirstLaunchApp extends FastApplication {
        /**
         * Captured in attachBaseContext; tearDown writes it back into ActivityThread and clears
         * it.
         */
        static Instrumentation robolectrics;

        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            // Edits this package's meta-data in the shadow package manager, so show_privacy
            // already reads "0" when onCreate runs.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData.putString("show_privacy", "0");
            robolectrics = instrumentation();
        }
    }

    private static Instrumentation instrumentation() {
        return ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
    }

    /** Starts an activity as ActivityThread does: the process's Instrumentation makes the instance. */
    private static Activity launch(Intent intent) throws Exception {
        // Goes through Instrumentation.newActivity instead of building the class directly, so a
        // replaced Instrumentation can return an activity other than the one the intent names.
        Activity activity = instrumentation().newActivity(FirstLaunchTest.class.getClassLoader(), intent.getComponent().getClassName(), intent);
        // setup drives the activity through create, start and resume and makes it visible.
        return ActivityController.of(activity, intent).setup().get();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), SplashPage.class.getName());
    }

    @Before
    public void setUp() throws Exception {
        // Starts the local server that answers the SDK's requests, including the one that supplies
        // the protocol URL.
        YLLoginTest.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Robolectric tears its own Instrumentation down, so it gets it back.
        if (FirstLaunchApp.robolectrics != null) {
            // ActivityThread offers no setter, so mInstrumentation is written by reflection.
            Field field = ActivityThread.class.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            field.set(RuntimeEnvironment.getActivityThread(), FirstLaunchApp.robolectrics);
            // Cleared so a test run under another application class skips this restore.
            FirstLaunchApp.robolectrics = null;
        }
        SdkTestSupport.reset();
        StandInServer.stop();
    }

    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void firstLaunchShowsTheAgreementThenTheGame() throws Exception {
        Activity splash = launch(launcher());
        assertTrue(splash instanceof AgreementSplashActivity);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof YJFirstAgreementDialog && agreement.isShowing());
        // Polls at most 500 times, 100 ms of idle plus a 20 ms sleep each, about 60 seconds in
        // all, until the dialog has its protocol URL; running out only lets the URL assertion
        // below fail.
        for (int i = 0; i < 500 && ((YJFirstAgreementDialog) agreement).protocolUrl == null; i++) {
            idle(100);
            Thread.sleep(20);
        }

        // 《用户协议》 opens the page that /packages/inited named
        TextView content = agreement.findViewById(id("yj_agreement_content"));
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        idle(300);
        // The first clickable span opens the dialog fragment under this tag.
        DialogFragment page = (DialogFragment) splash.getFragmentManager().findFragmentByTag("YLRegisterAgreementDialogFragment");
        WebView web = page.getView().findViewById(id("yl_agreement_webview"));
        assertEquals(StandInServer.BASE_URL + "/protocol", shadowOf(web).getLastLoadedUrl());
        // Cancel removes the fragment, as the null lookup below checks.
        page.getView().findViewById(id("df_btn_dialog_cancel")).performClick();
        idle(300);
        assertNull(splash.getFragmentManager().findFragmentByTag("YLRegisterAgreementDialogFragment"));

        // 不同意 asks again; going back leaves the agreement open
        agreement.findViewById(id("yj_agreement_not_agree")).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof YJAgreementConfirmDialog && confirm.isShowing());
        // Cancelling closes only the confirm dialog; the agreement stays on screen.
        confirm.findViewById(id("yj_agreement_not_cancel")).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(agreement.isShowing());

        agreement.findViewById(id("yj_agreement_agree")).performClick();
        idle(300);
        // Agreeing stores the choice in preferences and finishes the splash.
        assertTrue(YLSharePreferences.isPrivacyAgreement(splash));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashPage.class.getName(), next.getComponent().getClassName());
        // Launched again, the intent now yields SplashPage itself.
        assertTrue(launch(next) instanceof SplashPage);
    }

    @Test
    @Config(application = FastApplication.class)
    public void shippedManifestStartsTheGameDirectly() throws Exception {
        // Under the plain application class the manifest value stays as shipped, and no agreement
        // screen comes between.
        assertTrue(launch(launcher()) instanceof SplashPage);
    }
}
