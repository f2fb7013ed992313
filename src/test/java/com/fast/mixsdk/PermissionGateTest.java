/*
 * Robolectric tests of the permission gate. Before each test, the developer config gets a
 * "permissions" entry of two permission-reason pairs and is injected into EvvoNorImpl, and the
 * game activity must open PermissionActivity at once. openGate builds that gate from the captured
 * intent and can first mark one permission as showing a rationale, which chooses between the two
 * routes tested. On the settings route the gate stays open and init stays silent while any
 * permission is missing. On the confirm route the gate asks the system directly. In both, init
 * reports code 101 once everything is granted.
 */
package com.fast.mixsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.impl.EvvoNorImpl;
import com.fast.mixsdk.model.EvvoNorParams;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.widget.PermissionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static com.fast.mixsdk.SdkTestSupport.idle;
import static com.fast.mixsdk.SdkTestSupport.unityResults;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission gate of the SDK param "permissions" holds init back until they are granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {

    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    private FastUnityContext game;
    private Intent gate;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startGameWithPermissionsParam() throws Exception {
        // The developer config names the permissions, as fast_developer_config.properties would.
        JSONObject config = new JSONObject(FastUtils.getAssetDeveloperConfig(app, "fast_developer_config.properties"));
        // Entries are joined by "/", and each is a permission and its reason split by "-". The
        // reasons become the numbered lines of the gate's tips.
        config.put("permissions", AUDIO + "-用于语音聊天/" + STORAGE + "-用于保存截图");
        // Set by reflection on the private mDeveloperInfo field so the config is in place before
        // the game activity starts.
        ReflectionHelpers.setField(EvvoNorImpl.getInstance(), "mDeveloperInfo", new EvvoNorParams(config.toString()));
        game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        gate = shadowOf(game).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), gate.getComponent().getClassName());
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    private PermissionActivity openGate(String rationaleFor) {
        if (rationaleFor != null) {
            // A rationale flag on one permission makes the gate take the confirm route, and with
            // none it offers settings.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(rationaleFor, true);
        }
        return Robolectric.buildActivity(PermissionActivity.class, gate).setup().get();
    }

    private View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private String unityResultsAfterInit() throws Exception {
        // Idles with 300 so init can send its results, which are then joined into one string, one
        // result per line.
        idle(300);
        return String.join("\n", unityResults());
    }

    @Test
    public void settingsRouteLoopsUntilAllAreGrantedThenInitGoesOn() throws Exception {
        PermissionActivity screen = openGate(null);
        assertEquals("权限申请", text(screen, "fast_permission_title_tv"));
        String tips = text(screen, "fast_permission_tips_tv");
        // With no rationale, both reasons are listed, numbered 1 and 2 in the configured order,
        // and only the settings button is visible.
        assertTrue(tips, tips.contains("请前往设置界面开启") && tips.contains("1、用于语音聊天\n2、用于保存截图"));
        assertEquals(View.GONE, view(screen, "fast_permission_confirm_bt").getVisibility());

        view(screen, "fast_permission_settings_bt").performClick();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(app).grantPermissions(AUDIO);
        // Returning from settings with one permission still missing keeps the screen open, and
        // another PermissionActivity start is recorded.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse("one still denied", screen.isFinishing());
        assertEquals(PermissionActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.unityInitFast();
        // Init called while the gate is unfinished sends nothing to Unity.
        assertTrue("init waits", unityResultsAfterInit().isEmpty());

        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        // The pattern allows no newline, so exactly one result, with code 101, was sent after the
        // last grant.
        assertTrue(unityResults().toString(), unityResultsAfterInit().matches("\\{\"code\":101,[^\n]*"));
    }

    @Test
    public void confirmAsksTheSystemAndInitGoesOnWhenAllAreGranted() throws Exception {
        PermissionActivity screen = openGate(AUDIO);
        String tips = text(screen, "fast_permission_tips_tv");
        // With a rationale for AUDIO, only its reason is listed and the settings button is hidden.
        assertTrue(tips, tips.contains("请通过权限请求") && tips.contains("1、用于语音聊天\n") && !tips.contains("截图"));
        assertEquals(View.GONE, view(screen, "fast_permission_settings_bt").getVisibility());

        view(screen, "fast_permission_confirm_bt").performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The request uses code 170 and asks only for AUDIO, the permission with the rationale.
        assertEquals(170, request.requestCode);
        assertEquals(AUDIO, String.join(",", request.requestedPermissions));
        shadowOf(app).grantPermissions(AUDIO, STORAGE);
        // Result 0 is PERMISSION_GRANTED, and both permissions were granted beforehand, so the
        // gate finishes.
        screen.onRequestPermissionsResult(170, request.requestedPermissions, new int[]{0});
        assertTrue(screen.isFinishing());
        game.unityInitFast();
        assertTrue(unityResultsAfterInit().startsWith("{\"code\":101,"));
    }
}
