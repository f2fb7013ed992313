/*
 * Robolectric tests of PatchUtilKt.downLoadPatch against PatchServer. The server starts before the
 * game activity is built, and after each test it is stopped and the SDK state is reset. Each test
 * downloads for version 1.0.0, waits for the restart dialog, and checks the stored file
 * patch_1.0.0.dex under the external "patch" directory. One test then checks that a second call
 * with an unchanged patch downloads nothing and shows no second dialog. The other checks that an
 * old patch file is removed and that the dialog's right button relaunches SplashPage.
 */
package com.fast.mixsdk;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.patch.PatchUtilKt;
import com.fast.mixsdk.standin.PatchServer;
import com.fast.mixsdk.utils.crypto.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static com.fast.mixsdk.SdkTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** PatchUtil.downLoadPatch against the stand-in patch server named by the setting Fast_Patch_Url. */
@RunWith(RobolectricTestRunner.class)
public class PatchTest {

    private FastUnityContext game;

    @Before
    public void startGame() throws Exception {
        PatchServer.start();
        game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        PatchServer.stop();
        SdkTestSupport.reset();
    }

    /**
     * Polls up to 500 times, calling idle(100) and sleeping 20 ms each round so work on other
     * threads can finish. The final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void newPatchBecomesCurrentAndRestartIsOfferedOnce() throws Exception {
        PatchUtilKt.downLoadPatch(game, "1.0.0");
        await(() -> ShadowDialog.getLatestDialog() != null);
        File current = PatchUtilKt.getCurrPatchFile(game, "1.0.0");
        assertEquals(new File(game.getExternalFilesDir("patch"), "patch_1.0.0.dex"), current);
        assertArrayEquals(PatchServer.PATCH, Files.readAllBytes(current.toPath()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("游戏更新", ((TextView) dialog.findViewById(R.id.fast_mixsdk_double_btn_dialog_title)).getText().toString());

        PatchUtilKt.downLoadPatch(game, "1.0.0");
        await(() -> PatchServer.requests.size() == 3);
        // Once three requests have arrived, the pause and extra idle give a late fourth request or
        // a second dialog time to appear before the counts are checked.
        Thread.sleep(300);
        idle(100);
        assertEquals("same md5: nothing downloaded", 3, PatchServer.requests.size());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The third request carries patch_md5 equal to the MD5 of the stored patch bytes.
        assertTrue(PatchServer.requests.get(2).contains("patch_md5=" + MD5Util.MD5(PatchServer.PATCH)));
    }

    @Test
    public void stalePatchIsReplacedAndRestartRelaunchesTheGame() throws Exception {
        File stale = new File(game.getExternalFilesDir("patch"), "patch_1.0.0_old.dex");
        // A differently named file for the same version must be gone after the download.
        Files.write(stale.toPath(), new byte[]{1, 2, 3});
        PatchUtilKt.downLoadPatch(game, "1.0.0");
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(stale.exists());
        assertEquals(new File(game.getExternalFilesDir("patch"), "patch_1.0.0.dex"), PatchUtilKt.getCurrPatchFile(game, "1.0.0"));

        ShadowDialog.getLatestDialog().findViewById(R.id.fast_mixsdk_double_btn_dialog_right_btn).performClick();
        Intent restart = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashPage.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK shows that the relaunch clears the existing task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
