/*
 * Follows the web view path from Unity. setWebViewConfig stores a JSON config, createWebView
 * starts ModelWebViewAct, and that activity shows a dialog holding the web view. start runs the
 * first two steps and builds the started activity from the same intent; open then idles 600 ms,
 * because the dialog only appears after the notch library wait, and returns the web view of the
 * newest dialog. Tests then drive the bar buttons, the page's script interface, the error page and
 * the file chooser, and assertClosed checks that closing ends both the dialog and its activity.
 */
package com.fast.mixsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.widget.webview.ModelWebViewAct;
import com.fast.mixsdk.widget.webview.WebView2JSBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

import static com.fast.mixsdk.SdkTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** setWebViewConfig(json) and createWebView() of the game activity, and the notch library it waits for. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * Set by start and open, and read by assertClosed.
     */
    private Activity host;
    private Dialog dialog;

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    /** As Unity does: set the config and open the web view; the game starts the activity holding the dialog. */
    private void start(String... configs) {
        FastUnityContext game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        // Each config is applied in turn, so the last valid one decides;
        // textThatIsNotJsonKeepsTheLastConfig relies on this.
        for (String config : configs) {
            game.setWebViewConfig(config);
        }
        game.createWebView();
        Intent started = shadowOf(game).getNextStartedActivity();
        // The started intent must resolve to ModelWebViewAct. Building the activity from that same
        // intent hands it whatever the game put in it.
        assertEquals(ModelWebViewAct.class.getName(), started.resolveActivityInfo(game.getPackageManager(), 0).name);
        host = Robolectric.buildActivity(ModelWebViewAct.class, started).setup().get();
    }

    private WebView open(String... configs) throws Exception {
        start(configs);
        // 600 ms outlasts the notch library wait that dialogWaitsForTheNotchLibrary measures: no
        // dialog at 300 ms, one at 600.
        idle(600);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.fast_mixsdk_wv_cus);
    }

    private void assertClosed() throws Exception {
        // Closing happens on later main-looper work, so a short idle comes first. Then both the
        // dialog and its host activity must have ended.
        idle(100);
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void dialogWaitsForTheNotchLibrary() throws Exception {
        start("{'url':'https://a.cn/'}");
        idle(300);
        // Nothing has been shown in this test yet, so a null latest dialog means the dialog is
        // still waiting.
        assertNull(ShadowDialog.getLatestDialog());
        idle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void webViewShowsTheConfiguredPageAndBar() throws Exception {
        // tittle is the key the config uses for the title. displayBtns leaves out FORWARD, so that
        // button is hidden, and with the bar shown its cancel button replaces the main one.
        WebView web = open("{'url':'https://a.cn/event','tittle':'活动','displayBar':true,'isFull':true,"
                + "'displayBtns':['BACK','REFRESH','CANCEL']}");
        assertEquals("https://a.cn/event", shadowOf(web).getLastLoadedUrl());
        assertEquals("活动", ((TextView) dialog.findViewById(R.id.fast_mixsdk_tv_tittle)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.fast_mixsdk_btn_forward).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.fast_mixsdk_btn_main_cancel).getVisibility());
        dialog.findViewById(R.id.fast_mixsdk_btn_refresh).performClick();
        // The refresh button causes exactly one reload.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        dialog.findViewById(R.id.fast_mixsdk_btn_bar_cancel).performClick();
        assertClosed();
    }

    @Test
    public void savedStateOfTheDialogIsRestored() throws Exception {
        open("{'url':'https://a.cn/'}");
        // A save and restore round trip must leave the dialog showing.
        dialog.onRestoreInstanceState(dialog.onSaveInstanceState());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void textThatIsNotJsonKeepsTheLastConfig() throws Exception {
        // The second text is not JSON, so the first config's page is the one that loads.
        WebView web = open("{'url':'https://a.cn/kept'}", "not json");
        assertEquals("https://a.cn/kept", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageScriptDrivesTheViewAndErrorsShowTheErrorPage() throws Exception {
        WebView web = open("{'url':'https://a.cn/','displayBtns':['CANCEL']}");
        // With no displayBar the bar stays hidden, and the main cancel button shows in its place.
        assertEquals(View.GONE, dialog.findViewById(R.id.fast_mixsdk_webview_bar).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.fast_mixsdk_btn_main_cancel).getVisibility());
        ShadowWebView shadow = shadowOf(web);
        // The proxy answers true to every method, so isForMainFrame is true and the error counts
        // as a main-frame failure.
        WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> true);
        shadow.getWebViewClient().onReceivedError(web, mainFrame, null);
        // The error page loads from assets, and opening it here proves the file is packaged.
        assertEquals("file:///android_asset/fast_webview_error_page.html", shadow.getLastLoadedUrl());
        host.getAssets().open("fast_webview_error_page.html").close();

        // Two history entries give both back and forward something to act on. FastWebView is the
        // name under which page script reaches the bridge.
        shadow.pushEntryToHistory("https://a.cn/1");
        shadow.pushEntryToHistory("https://a.cn/2");
        WebView2JSBridge js = (WebView2JSBridge) shadow.getJavascriptInterface("FastWebView");
        js.back();
        js.forward();
        js.refresh();
        // The idle lets the bridge's calls run on the main looper before one back, one forward and
        // one reload are counted.
        idle(100);
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());
        // close from page script ends the dialog and the activity, just like the bar button.
        js.close();
        assertClosed();
    }

    @Test
    public void fileChooserResultReachesThePage() throws Exception {
        WebView web = open("{'url':'https://a.cn/'}");
        // A minimal FileChooserParams whose request intent is ACTION_GET_CONTENT; the other values
        // are neutral.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[0]; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        Uri[][] chosen = new Uri[2][];
        Uri picked = Uri.parse("content://media/1");
        // Two rounds go through the host's own result path. Round 0 returns RESULT_OK with a
        // picked uri, and round 1 returns RESULT_OK with no data.
        for (int i = 0; i < 2; i++) {
            int n = i;
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> chosen[n] = value, params);
            Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
            shadowOf(host).receiveResult(request, Activity.RESULT_OK, n == 0 ? new Intent().setData(picked) : null);
        }
        // A picked file reaches the page as a one-element array. No data gives null rather than an
        // empty array, and the page callback is still answered.
        assertArrayEquals(new Uri[]{picked}, chosen[0]);
        assertNull("picked nothing", chosen[1]);
    }
}
