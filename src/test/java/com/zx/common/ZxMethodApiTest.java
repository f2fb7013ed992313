/*
 * Drives the channel's general extendFunc methods on a started game activity and checks their
 * effect through Robolectric shadows: the language result sent back to Unity, the vibrator, the
 * activities started and whether the process was killed. tearDown resets the shared SDK state
 * between tests.
 */
package com.zx.common;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.Vibrator;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.SdkTestSupport;
import com.fast.mixsdk.SplashPage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import static com.fast.mixsdk.SdkTestSupport.idle;
import static com.fast.mixsdk.SdkTestSupport.unityResults;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel's general methods, as Unity calls them through extendFunc. */
@RunWith(RobolectricTestRunner.class)
public class ZxMethodApiTest {

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    private static FastUnityContext startGame() throws Exception {
        // No permissions are granted; none of these methods need them.
        FastUnityContext game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        game.unityInitFast();
        idle(300);
        return game;
    }

    @Test
    @Config(qualifiers = "ja")
    public void systemLangCodeGoesBackToUnity() throws Exception {
        FastUnityContext game = startGame();
        game.extendFunc("getSystemLangCode", "{\"id\":1}");
        idle(300);
        // Index 1, because index 0 is the init result.
        JSONObject result = new JSONObject(unityResults().get(1));
        assertEquals(151, result.getInt("code"));
        JSONObject msg = new JSONObject(result.getString("msg"));
        assertEquals("getSystemLangCode", msg.getString("func_name"));
        assertEquals("ja", msg.getString("data"));
    }

    @Test
    public void vibrateVibratesTheDevice() throws Exception {
        FastUnityContext game = startGame();
        game.extendFunc("vibrate", "{\"id\":1}");
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The vibration lasts 400 ms.
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void restartAppRelaunchesTheLauncherAndEndsTheProcess() throws Exception {
        FastUnityContext game = startGame();
        game.extendFunc("restartApp", "");
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashPage.class.getName(), next.getComponent().getClassName());
        // Masked to the two flags, so other flags on the intent do not fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(game.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitAppFinishesTheGameAndEndsTheProcess() throws Exception {
        FastUnityContext game = startGame();
        game.extendFunc("exitApp", "");
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void shareAndAccountSettingsOpenTheShareSheetWithTheText() throws Exception {
        FastUnityContext game = startGame();
        // Both methods are expected to open the same share sheet carrying the title as text.
        for (String method : new String[]{"shareAppMessage", "showAccountSettingView"}) {
            game.extendFunc(method, "{\"title\":\"一起来玩\"}");
            Intent chooser = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("一起来玩", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
