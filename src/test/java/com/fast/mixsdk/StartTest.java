/*
 * Drives the app's start under Robolectric: the application, the splash page, the privacy screen
 * and the game activity, checking what each one starts next. Each test builds its own activities,
 * and tearDown resets the SDK singletons and recorded Unity messages so nothing carries into the
 * next test. Timed work is moved forward with idle, which steps the main looper in 100 ms slices,
 * so each duration passed to it must outlast the delay the code waits for. Results sent to Unity
 * are read back through unityResults, which keeps only OnAndroidResult messages.
 */
package com.fast.mixsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.adapter.FastActivityCallbackAdapter;
import com.fast.mixsdk.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.fast.mixsdk.SdkTestSupport.idle;
import static com.fast.mixsdk.SdkTestSupport.unityResults;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start, as Android and Unity run it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit runs this after every test, failed ones included, so the next test in the same class
     * loader starts with empty singletons.
     */
    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    @Test
    public void appStartLoadsDeveloperConfig() {
        // The application class is checked first, because the values below are expected to have
        // been loaded when the application started.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FastApplication);
        FastMixSDK sdk = FastMixSDK.getInstance();
        assertEquals("zx", sdk.getChannelTag());
        assertEquals("10001", sdk.getAppID());
        assertTrue(sdk.isLogEnable());
    }

    @Test
    public void splashShowsEachImageInTurnThenOpensPrivacyScreen() throws Exception {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        // The idle has to cover every image's display time and the hand-off, or
        // getNextStartedActivity below would find nothing.
        idle(5000);
        ImageView image = splash.findViewById(splash.getResources().getIdentifier("fast_splash_img", "id", splash.getPackageName()));
        // Resource ids are compared rather than drawables: the shadow records which id built the
        // background, so this only passes if fast_splash1 is the last image set.
        int last = splash.getResources().getIdentifier("fast_splash1", "drawable", splash.getPackageName());
        assertEquals("the chain ends on the last image", last, shadowOf(image.getBackground()).getCreatedFromResId());
        // With no stored agreement, the splash opens PrivacyAgrActivity and finishes itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyAgrActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensGameOnceAgreed() throws Exception {
        // Storing the agreement before the splash is built makes it skip the privacy screen. The
        // key must be the one PrivacyAgrActivity writes, which privacyAgreeStoresAndOpensGame
        // reads back.
        SharedPrefUtils.getInstance().putBoolean("IS_AGREE_PRIVACY_AGR", true);
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        idle(5000);
        assertEquals(FastUnityContext.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyAgreeStoresAndOpensGame() {
        Activity privacy = Robolectric.buildActivity(PrivacyAgrActivity.class).setup().get();
        // A single click both stores the flag and starts the game activity, and both are checked
        // below.
        privacy.findViewById(R.id.fast_mixsdk_btn_agree).performClick();
        assertTrue(SharedPrefUtils.getInstance().getBoolean("IS_AGREE_PRIVACY_AGR"));
        assertEquals(FastUnityContext.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void privacyDenyLeavesTheApp() {
        Activity privacy = Robolectric.buildActivity(PrivacyAgrActivity.class).setup().get();
        privacy.findViewById(R.id.fast_mixsdk_btn_denied).performClick();
        // Denying finishes the screen without starting anything and leaves the flag unset, so the
        // next start shows the privacy screen again.
        assertTrue(privacy.isFinishing());
        assertNull(shadowOf(privacy).getNextStartedActivity());
        assertTrue(!SharedPrefUtils.getInstance().getBoolean("IS_AGREE_PRIVACY_AGR"));
    }

    @Test
    public void gameInitResultIsHeldUntilUnityIsReadyThenSentOnce() throws Exception {
        FastUnityContext game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        idle(500);
        // Unity has not reported ready yet, so after 500 ms no OnAndroidResult message may have
        // gone out.
        assertTrue("held until unityInitFast", unityResults().isEmpty());
        // This is the call Unity makes once its side is ready. Only after it may the held result
        // be sent.
        game.unityInitFast();
        idle(500);
        // Exactly one message, and one whose JSON starts with code 101, shows that the held result
        // was sent once and not repeated.
        assertEquals(1, unityResults().size());
        assertTrue(unityResults().get(0), unityResults().get(0).startsWith("{\"code\":101,"));
    }

    @Test
    public void initRerunByThePermissionHandlerAddsNoSecondPluginListener() throws Exception {
        FastUnityContext game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        game.unityInitFast();
        idle(500);
        // The toasts of one init are counted here, so the test does not depend on how many there
        // are.
        int oneInit = ShadowToast.shownToastCount();
        // what PermissionActivity reports once every permission is granted
        FastMixSDK.getInstance().onActivityResult(180, Activity.RESULT_OK, null);
        idle(500);
        // The rerun should show the same toasts again, exactly doubling the count. For example, 3
        // toasts after one init must become 6; an extra plugin listener would push it higher.
        assertEquals(2 * oneInit, ShadowToast.shownToastCount());
    }

    @Test
    public void secondThreadGetsTheSdkOnlyOnceItIsBuilt() throws Exception {
        SdkTestSupport.reset();
        // implInstance is cleared by hand as well, so both threads meet an SDK that has to be
        // built from nothing.
        ReflectionHelpers.setStaticField(FastMixSDK.class, "implInstance", null);
        Throwable[] failure = new Throwable[1];
        Thread first = new Thread(FastMixSDK::getInstance);
        Thread second = new Thread(() -> {
            try {
                FastMixSDK.getInstance().getChannelTag();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        // the first thread stops inside the build, at new Handler(Looper.getMainLooper())
        synchronized (Looper.class) {
            first.start();
            // While this block holds the Looper class lock, the first thread blocks inside the
            // build. Waiting for BLOCKED makes sure the second thread starts while the SDK is half
            // built.
            while (first.getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
            second.start();
            // The join is bounded because the second thread may itself wait on the first. Once the
            // lock is released at the end of the block, both can finish.
            second.join(300);
        }
        first.join();
        second.join();
        // A throwable on another thread would not fail the test by itself, so it is carried out
        // through the array and checked here.
        assertNull(failure[0]);
    }

    @Test
    public void gettersReadDeveloperConfig() {
        FastUnityContext game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        assertEquals("1", game.getChannelId());
        assertEquals("0", game.getSubChannelId());
        // All domains point at a local address. An unknown key in getEvvoNorParam gives an empty
        // string, not null.
        assertEquals("http://127.0.0.1:8900/center", game.getFastCenterDomain());
        assertEquals("http://127.0.0.1:8900/role", game.getFastRoleDomain());
        assertEquals("http://127.0.0.1:8900/init", game.getInitUrl());
        assertEquals("演示游戏", game.getEvvoNorParam("gameName"));
        assertEquals("", game.getEvvoNorParam("no_such_key"));
    }

    @Test
    public void lifecycleIsForwardedToRegisteredCallbacks() {
        List<String> calls = new ArrayList<>();
        // The callback is registered before the activity is built, so onCreate is forwarded too.
        FastMixSDK.getInstance().setActivityCallback(new FastActivityCallbackAdapter() {
            @Override public void onCreate(Bundle savedInstanceState) { calls.add("create"); }
            @Override public void onStart() { calls.add("start"); }
            @Override public void onResume() { calls.add("resume"); }
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onStop() { calls.add("stop"); }
            @Override public void onDestroy() { calls.add("destroy"); }
            @Override public void onConfigurationChanged(Configuration newConfig) { calls.add("configuration"); }
        });
        ActivityController<FastUnityContext> controller = Robolectric.buildActivity(FastUnityContext.class).setup();
        controller.configurationChange(new Configuration());
        controller.pause().stop().destroy();
        // The list holds a single create, so configurationChange keeps the same activity. The
        // configuration call falls between resume and pause, in the order the controller drove
        // them.
        assertEquals(List.of("create", "start", "resume", "configuration", "pause", "stop", "destroy"), calls);
    }
}
