/*
 * Checks that each call Unity makes on the game activity reaches the matching plugin of the base
 * package, and that each such plugin answers with a toast naming the call. startGame builds the
 * activity, reports Unity ready through unityInitFast and idles, so every test starts from an
 * initialized SDK; tearDown resets the singletons afterwards. Most checks go through toastAfter,
 * which makes the call, idles 100 ms for posted work and returns the newest toast text. Results
 * sent to Unity are read with unityResults.
 */
package com.fast.mixsdk;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Process;

import com.evvonor.bridge.FastUnityContext;
import com.fast.ext.FastExt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.fast.mixsdk.SdkTestSupport.idle;
import static com.fast.mixsdk.SdkTestSupport.unityResults;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** What Unity calls on the game activity once the SDK is up, with the mother package's Default* plugins. */
@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest {

    /**
     * A complete order: one item priced 600 that gives 60 coins.
     * payPassesTheOrderAndRejectsBadJson contrasts it with a truncated order, which must never
     * reach the pay plugin.
     */
    private static final String PAY = "{\"productId\":\"p1\",\"productName\":\"钻石\",\"productDesc\":\"60钻石\",\"price\":600,"
            + "\"buyNum\":1,\"coinNum\":60,\"serverId\":\"s1\",\"serverName\":\"一服\",\"roleId\":\"r1\",\"roleName\":\"勇者\","
            + "\"roleLevel\":10,\"vip\":\"1\",\"orderId\":\"o1\",\"cpExtra\":\"x\",\"extension\":{}}";

    /**
     * Built fresh in startGame before every test.
     */
    private FastUnityContext game;

    @Before
    public void startGame() throws Exception {
        game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        game.unityInitFast();
        idle(300);
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    /**
     * getTextOfLatestToast only shows the newest toast, so a call that shows none returns the
     * previous text. Tests that must see no toast compare shownToastCount instead.
     */
    private String toastAfter(Runnable call) throws Exception {
        call.run();
        idle(100);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void userCallsReachTheUserPlugin() throws Exception {
        assertEquals("调用[登录]接口成功(母包)", toastAfter(game::login));
        assertEquals("调用[登出]接口成功(母包)", toastAfter(game::logout));
        assertEquals("调用[切换账号]接口成功(母包)", toastAfter(game::switchLogin));
        // The base user plugin supports exit, logout and switching accounts, and has no SDK
        // extension.
        assertTrue(game.isSupportExit() && game.isSupportLogout() && game.isSupportSwitchLogin());
        assertNull(game.getSDKExtension());
        // exit comes last because it finishes the activity and kills the process, which the shadow
        // only records.
        assertEquals("调用[退出]接口成功(母包)", toastAfter(game::exit));
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void submitExtraDataReachesTheUserPlugin() throws Exception {
        assertEquals("调用[提交游戏数据]接口成功(母包)", toastAfter(() -> game.submitExtraData(
                "{\"dataType\":2,\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"10\",\"serverId\":\"s1\"}")));
    }

    @Test
    public void payPassesTheOrderAndRejectsBadJson() throws Exception {
        assertEquals("调用[支付]接口成功(母包)", toastAfter(() -> game.pay(PAY)));
        // The count is taken before the broken order: an unchanged count shows the pay plugin was
        // never reached, which the latest toast text alone could not show.
        int shown = ShadowToast.shownToastCount();
        game.pay("{\"productId\":\"p1\"");
        idle(100);
        assertEquals("rejected before the pay plugin", shown, ShadowToast.shownToastCount());
    }

    @Test
    public void notifyNativeCachesServerDataAndDealProductListReachesThePlugin() throws Exception {
        // Code 1201 stores its data as EvvoNor_Server_List and 1401 as EvvoNor_Login_Server in the
        // channel cache. notifyNative returns null, and the call still reaches the plugin, whose
        // toast is checked.
        assertNull(game.notifyNative(1201, "[{\"id\":1}]"));
        game.notifyNative(1401, "{\"id\":1}");
        assertEquals("[{\"id\":1}]", FastMixSDK.getInstance().getChannelCache("EvvoNor_Server_List"));
        assertEquals("{\"id\":1}", FastMixSDK.getInstance().getChannelCache("EvvoNor_Login_Server"));
        assertEquals("调用[notifyNative]接口成功(母包)", ShadowToast.getTextOfLatestToast());
        assertEquals("调用[dealProductList]接口成功(母包)", toastAfter(() -> game.dealProductList("[\"p1\"]")));
    }

    @Test
    public void extendFuncRoutesToTheChannelsExtensionClass() throws Exception {
        unityResults().clear();
        game.extendFunc("getSystemLangCode", "{\"id\":1}");
        idle(100);
        // The last result is read, not the first, because start-up messages stay in the list.
        String last = unityResults().get(unityResults().size() - 1);
        // A code 151 message that names the method marks the result of the extension call.
        assertTrue(last, last.startsWith("{\"code\":151,") && last.contains("getSystemLangCode"));
        // Unknown methods give null whether the parameter is empty or not valid JSON.
        assertNull("an unknown method gives null, not an exception", game.extendFunc("noSuchMethod", ""));
        assertNull(game.extendFunc("noSuchMethod", "not json"));
    }

    @Test
    public void extTagWithOneAttributeLeavesTheOthersServed() throws Exception {
        File apk = File.createTempFile("ext", ".apk");
        apk.deleteOnExit();
        // Builds an apk-shaped zip that holds only the ext config: one entry with just a channel
        // attribute, and one with a class name and channel zx.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/fast_ext_config.xml"));
            zip.write("<exts><ext channel=\"other\"/><ext name=\"com.fast.ext.channel.ZxCommonImpl\" channel=\"zx\"/></exts>".getBytes());
        }
        AssetManager assets = AssetManager.class.newInstance();
        // addAssetPath is hidden API, reached by reflection. The wrapper below hands
        // loadPluginInfo this asset manager instead of the app's own.
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, apk.getPath()));
        FastExt.getInstance().loadPluginInfo(new ContextWrapper(game) {
            @Override public AssetManager getAssets() { return assets; }
        });
        game.extendFunc("getSystemLangCode", "{\"id\":1}");
        idle(100);
        String last = unityResults().get(unityResults().size() - 1);
        // The entry without a name must not stop the zx entry from serving, so the extension call
        // still yields code 151.
        assertTrue(last, last.startsWith("{\"code\":151,"));
    }

    @Test
    public void pluginCallsReachEachFacadesPlugin() throws Exception {
        // Each row holds the facade name, the method, the expected toast and then the arguments to
        // pass. Rows with three entries pass none.
        String[][] calls = {
                {"FastAD", "preloadRewardedAD", "调用[AD preloadRewardedAD]接口成功(母包)", "ad1"},
                {"FastBugly", "buglySetUid", "调用[Bugly设置用户id]接口成功(母包)", "u1"},
                {"FastEvent", "event", "调用[打点插件 event]接口成功(母包)", "login", "{\"k\":1}"},
                {"FastHtp", "htpLogout", "调用[Htp登出接口]接口成功(母包)"},
                {"FastYKAudio", "stopPlayVideo", "调用[停止播放]接口成功(母包)"},
                {"FastYKNotch", "getDeviceInfo", "调用[获取设备信息]接口成功(母包)"},
                {"FastYKPush", "cleanAllNotify", "调用[清除所有推送]接口成功(母包)"},
        };
        for (String[] call : calls) {
            // Arguments start at index 3. For a three-entry row such as FastHtp's,
            // copyOfRange(call, 3, 3) gives an empty array.
            Object[] args = java.util.Arrays.copyOfRange(call, 3, call.length);
            // The facade name is the assertion message, so a failure says which plugin did not
            // answer.
            assertEquals(call[0], call[2], toastAfter(() -> game.callPluginFunc(call[0], call[1], args)));
        }
        // Returned values come back as strings: an ad status of "0" and "true" from hasMethod. An
        // unknown facade gives null.
        assertEquals("0", game.callPluginFuncWithReturn("FastAD", "_getAdStatus", "ad1"));
        assertEquals("true", game.callPluginFuncWithReturn("FastZxAudio", "hasMethod", "clearAudioFile"));
        assertNull(game.callPluginFuncWithReturn("FastNoSuch", "x"));
    }
}
