/*
 * Robolectric tests of the game activity's checkPermission(tag) and requestPermissions(json),
 * which use tag names such as CAMERA. answer plays the system permission screen: it reads the
 * names from the next for-result intent, grants the given ones and delivers matching results.
 * result801 reads the summary sent to Unity when a request ends. The tests cover a denied required
 * permission asked again after its rationale dialog, a permanently denied one sent to settings, an
 * undeclared media permission, and tags that are granted, unknown or malformed.
 */
package com.fast.mixsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import com.evvonor.bridge.FastUnityContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES;
import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS;
import static com.fast.mixsdk.SdkTestSupport.idle;
import static com.fast.mixsdk.SdkTestSupport.unityResults;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** checkPermission(tag) and requestPermissions(json) of the game activity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * Single-quoted JSON, which org.json accepts. The tests check for the must and other lists and
     * for the four dialog texts.
     */
    private static final String CAMERA_REQUEST = "{'mustPermissions':['CAMERA'],'otherPermissions':['RECORD_AUDIO'],"
            + "'reasonMsg':'需要相机拍照','positiveMsg':'继续','negativeMsg':'取消','settingsMsg':'请到设置中开启相机'}";

    private FastUnityContext game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    /** The system's permission screen answers: the named permissions are granted, the others denied. */
    private List<String> answer(String... granted) throws Exception {
        idle(100);
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, one entry per requested name.
            results[i] = Arrays.asList(granted).contains(names[i]) ? 0 : -1;
        }
        shadowOf(game.getApplication()).grantPermissions(granted);
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle(100);
        return Arrays.asList(names);
    }

    private static Dialog shownDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.messageText)).getText().toString());
        return dialog;
    }

    /** The msg of the last 801 result sent to Unity. */
    private static JSONObject result801() throws Exception {
        // Only the last result sent to Unity is read. It must be an 801 whose msg is itself a JSON
        // string.
        JSONObject result = new JSONObject(unityResults().get(unityResults().size() - 1));
        assertEquals(801, result.getInt("code"));
        return new JSONObject(result.getString("msg"));
    }

    @Test
    public void deniedRequiredPermissionIsExplainedAndAskedAgain() throws Exception {
        game.requestPermissions(CAMERA_REQUEST);
        // The rationale flag makes the denied CAMERA get the reasonMsg dialog instead of the
        // settings one.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // Both permissions are asked in one round, with otherPermissions first, and both are
        // denied.
        assertEquals(List.of(RECORD_AUDIO, CAMERA), answer());
        shownDialog("需要相机拍照").findViewById(R.id.positiveBtn).performClick();
        assertEquals(List.of(CAMERA), answer(CAMERA));
        // The second round asks only for the required CAMERA. The denied optional RECORD_AUDIO is
        // not asked again and ends up in deniedList.
        assertEquals("{\"allGranted\":false,\"grantedList\":[\"CAMERA\"],\"deniedList\":[\"RECORD_AUDIO\"]}",
                result801().toString());
    }

    @Test
    public void permanentlyDeniedPermissionIsForwardedToSettingsUntilTheUserGivesUp() throws Exception {
        game.requestPermissions(CAMERA_REQUEST);
        answer(RECORD_AUDIO);
        // Without a rationale, the denied required CAMERA gets the settingsMsg dialog.
        shownDialog("请到设置中开启相机").findViewById(R.id.positiveBtn).performClick();
        idle(100);
        Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's detail page through a package: URI.
        assertEquals("package:" + game.getPackageName(), settings.getDataString());
        shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // Coming back from settings asks for CAMERA again. Denying it once more shows the same
        // dialog, and its negative button ends the request.
        assertEquals(List.of(CAMERA), answer());
        shownDialog("请到设置中开启相机").findViewById(R.id.negativeBtn).performClick();
        idle(100);
        assertEquals("{\"allGranted\":false,\"grantedList\":[\"RECORD_AUDIO\"],\"deniedList\":[\"CAMERA\"]}",
                result801().toString());
    }

    @Test
    public void mediaTagWhoseStoragePermissionIsNotDeclaredIsDenied() throws Exception {
        // SDK_INT is forced to 30 and the manifest's requested permissions are cut to CAMERA, so
        // the permission behind the media tag is not declared and is reported denied.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).requestedPermissions =
                new String[]{CAMERA};
        game.requestPermissions("{'mustPermissions':['ANDROID_READ_MEDIA_IMAGES']}");
        idle(100);
        assertEquals("{\"allGranted\":false,\"grantedList\":[],\"deniedList\":[\"ANDROID_READ_MEDIA_IMAGES\"]}",
                result801().toString());
    }

    @Test
    public void grantedPermissionsAreNotAskedAndTagsAreChecked() throws Exception {
        shadowOf(game.getApplication()).grantPermissions(BLUETOOTH_CONNECT);
        // The BLUETOOTH tag passes here with only BLUETOOTH_CONNECT granted, since one of a tag's
        // permissions is enough.
        assertTrue("one of the tag's permissions is enough", game.checkPermission("BLUETOOTH"));
        assertFalse(game.checkPermission("CAMERA"));
        assertTrue("an unknown tag needs nothing", game.checkPermission("NO_SUCH_TAG"));
        idle(100);
        // The second result sent to Unity must be an 803 that mentions CAMERA and false, matching
        // the CAMERA check.
        assertTrue(unityResults().get(1), unityResults().get(1).matches("\\{\"code\":803,.*CAMERA.*false.*"));

        game.requestPermissions("{'mustPermissions':['NO_SUCH_TAG']}");
        idle(100);
        assertTrue(result801().getBoolean("allGranted"));
        // Nothing was started for result, so an unknown tag counts as granted without asking.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        game.requestPermissions("not json");
        idle(100);
        // Input that isn't JSON is answered with code 802.
        assertTrue(unityResults().get(unityResults().size() - 1).startsWith("{\"code\":802,"));
    }
}
