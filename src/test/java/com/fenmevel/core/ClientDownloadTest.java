/*
 * Exercises the dialog that downloads a new client, and its downloader, against local HTTP servers
 * under Robolectric. A raw socket server sends the first 1 KB of a plain GET and then holds the
 * rest until the latch rest is released, so the test can pause the download partway. On a Range
 * request the same server sends the rest with 206, so the test can check resume, install and open.
 * Other tests use a JDK HttpServer that gives every GET a fixed status, to check that a server
 * ignoring Range gets the file written afresh and that the HTTP helpers return null on a bodyless
 * error or a silent peer. tearDown releases the latch, closes the socket server and resets SDK
 * state, so held server threads end even when a test fails.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.fast.mixsdk.SdkTestSupport;
import com.fenmevel.core.dialog.YJZhuanduanDialog;
import com.fenmevel.core.network.Header;
import com.fenmevel.core.network.HeaderUtils;
import com.fenmevel.core.network.YJHttpUtils;
import com.fenmevel.core.utils.YJDownloadApk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialog that downloads the new client (YJZhuanduanDialog + YJDownloadApk): pause, resume, install, open. */
@RunWith(RobolectricTestRunner.class)
public class ClientDownloadTest {

    /**
     * The downloader is told this package name, and the test later installs a package of this name
     * with a launcher activity so the dialog can offer to open it.
     */
    private static final String NEW_CLIENT = "com.example.newgame";
    /**
     * 4096 zero bytes: the first 1024 go out at once on a plain request, leaving 3072 that are
     * held or sent on a Range request.
     */
    private static final byte[] APK = new byte[4096];

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Counted down once after the pause to let a held plain request send its last 3072 bytes, and
     * again in tearDown so no server thread sits out its full 20-second wait.
     */
    private final CountDownLatch rest = new CountDownLatch(1);
    /**
     * Counts plain (non-Range) requests that ended, whether the client closed the connection or a
     * write failed; the first test waits for two.
     */
    private final AtomicInteger plainRequestsDone = new AtomicInteger();
    /**
     * Set by startDownloadServer or by the silent-server test; closing it in tearDown makes accept
     * throw and ends the accept loop.
     */
    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        // Releasing the latch before closing lets any server thread stuck in rest.await run to its
        // end.
        rest.countDown();
        if (server != null) {
            server.close();
        }
        SdkTestSupport.reset();
    }

    /** A server of APK that sends 1 KB of a plain request and holds the rest until "rest"; with Range it sends the rest (206). */
    private String startDownloadServer() throws Exception {
        // Port 0 takes any free port, and the backlog of 10 leaves room for the several
        // connections the dialog opens.
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    // One thread per connection, so a held plain request does not block the Range
                    // request that follows it.
                    new Thread(() -> serve(client)).start();
                }
            } catch (Exception closed) {
                // tearDown
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/newgame.apk";
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            int from = -1;
            // Reads header lines up to the blank line that ends them, or to end of stream; any
            // request body is never read.
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.toLowerCase().startsWith("range: bytes=")) {
                    // 13 is the length of "range: bytes=", so "Range: bytes=1024-" gives from =
                    // 1024; the end of the range is ignored.
                    from = Integer.parseInt(line.substring(13, line.indexOf('-')));
                }
            }
            OutputStream out = s.getOutputStream();
            // A plain request gets 200 with Content-Length 4096; a Range from 1024 gets 206 with
            // Content-Length 4096 - 1024 = 3072. Connection: close makes the socket close mark the
            // end of each body.
            out.write(((from < 0 ? "HTTP/1.1 200 OK" : "HTTP/1.1 206 Partial Content") + "\r\nContent-Length: "
                    + (APK.length - Math.max(from, 0)) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // A plain request gets bytes 0..1023 now; a Range request gets bytes from..4095 in one
            // write, so a resumed download completes at once.
            out.write(APK, Math.max(from, 0), from < 0 ? 1024 : APK.length - from);
            out.flush();
            if (from < 0) {
                // Waits at most 20 seconds for the test; on a timeout it sends the remaining bytes
                // anyway.
                rest.await(20, TimeUnit.SECONDS);
                out.write(APK, 1024, APK.length - 1024);
                out.flush();
                // Blocks until the client closes its side, so the count below rises only once the
                // client has let the connection go.
                s.getInputStream().read();      // until the client lets the connection go
                plainRequestsDone.incrementAndGet();
            }
        } catch (Exception clientGone) {
            plainRequestsDone.incrementAndGet();
        }
    }

    /**
     * Looks up a dialog view by its resource name, since the test names the dialog's ids as
     * strings.
     */
    private <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void downloadPausesResumesInstallsAndOpensTheNewClient() throws Exception {
        YJZhuanduanDialog dialog = new YJZhuanduanDialog(activity, startDownloadServer());
        YJDownloadApk.getInstance().setUpdatePackageName(NEW_CLIENT);
        dialog.show();
        // Gives the dialog's startup work 1.5 seconds of time; the later wait counts one plain
        // request from this phase as the size probe.
        YLTestHost.idle(1500);
        Button button = view(dialog, "yj_zhuanduan_dialog_negative_btn");
        ProgressBar progress = view(dialog, "yj_zhuanduan_dialog_progress");
        assertEquals("立即下载", button.getText().toString());

        // Starts the download: the plain request gets 1024 bytes and then stalls, so progress
        // rises above 0 but cannot reach 100 yet.
        button.performClick();
        assertEquals("暂停下载", button.getText().toString());
        YLTestHost.waitFor(() -> progress.getProgress() > 0);
        button.performClick();
        assertEquals("继续下载", button.getText().toString());
        // The held bytes are released only after the pause, so the paused client has to drop them
        // and progress stays below 100.
        rest.countDown();
        YLTestHost.waitFor(() -> plainRequestsDone.get() == 2);     // the size probe and the paused download
        assertEquals(YJDownloadApk.DOWN_PAUSE, YJDownloadApk.getInstance().getStatue());
        assertTrue(progress.getProgress() < 100);

        // Resuming sends a Range request from the length already saved, which the server answers
        // with 206 and the remaining bytes.
        button.performClick();
        YLTestHost.waitFor(() -> "安装".equals(button.getText().toString()));
        assertEquals(100, progress.getProgress());
        // The installer intent is read only after the downloader reports that it jumped to
        // install.
        YLTestHost.waitFor(() -> YJDownloadApk.getInstance().isJumpInstall());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer as a content URI of this FileProvider authority.
        assertEquals("com.fast.mixsdk.fileprovider", install.getData().getAuthority());

        // the installer did its work and the player comes back to the dialog
        PackageManager pm = activity.getPackageManager();
        // Installing the package and giving it a launcher activity in the shadow package manager
        // makes it look as it would after the system installer ran.
        ShadowPackageManager packages = shadowOf(pm);
        PackageInfo info = new PackageInfo();
        info.packageName = NEW_CLIENT;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = NEW_CLIENT;
        packages.installPackage(info);
        ComponentName main = new ComponentName(NEW_CLIENT, NEW_CLIENT + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        // Regaining window focus is how the dialog learns the player came back from the installer;
        // it then checks again and offers to open the game.
        dialog.onWindowFocusChanged(true);
        YLTestHost.idle(100);
        assertEquals("打开游戏", button.getText().toString());
        button.performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void forcedDialogHasNoCloseAndAFailedDownloadOffersToContinue() throws Exception {
        // Binds a free port and closes it right away, so any connection to that port is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String nowhere = "http://127.0.0.1:" + closed.getLocalPort() + "/newgame.apk";
        closed.close();
        // Force mode is set before the dialog is built; the forced dialog hides its close button.
        YJDownloadApk.getInstance().setIsForce(1);
        YJZhuanduanDialog dialog = new YJZhuanduanDialog(activity, nowhere);
        dialog.show();
        YLTestHost.idle(1500);
        assertEquals(View.GONE, view(dialog, "yj_zhuanduan_dialog_close").getVisibility());

        Button button = view(dialog, "yj_zhuanduan_dialog_negative_btn");
        button.performClick();
        // A refused connection turns the button to "继续下载" and sets status to pause, while the
        // dialog stays open.
        YLTestHost.waitFor(() -> "继续下载".equals(button.getText().toString()));
        assertEquals(YJDownloadApk.DOWN_PAUSE, YJDownloadApk.getInstance().getStatue());
        assertTrue(dialog.isShowing());
    }

    /** A server that answers every GET with the given status and body (null: no body). */
    private static HttpServer answering(int status, byte[] body) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // A length of -1 makes HttpServer send no body; otherwise the body's exact length is
            // declared.
            exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        http.start();
        return http;
    }

    @Test
    public void aServerThatIgnoresRangeGetsTheWholeFileWrittenAfresh() throws Exception {
        // Answers every request, Range included, with 200 and all 4096 bytes.
        HttpServer whole = answering(200, APK);
        try {
            YJDownloadApk download = YJDownloadApk.getInstance();
            download.initDown(activity, "http://127.0.0.1:" + whole.getAddress().getPort() + "/newgame.apk");
            // initDown finishes in the background, so the test waits for isInit before touching
            // downFile.
            YLTestHost.waitFor(download::isInit);
            // The private downFile is read by reflection so a partial file can be placed where the
            // downloader will write.
            File file = ReflectionHelpers.getField(download, "downFile");
            Files.write(file.toPath(), new byte[1024]);     // left by an earlier, paused download
            download.setDownload(true);
            download.startDown();
            YLTestHost.waitFor(() -> download.getStatue() == YJDownloadApk.DOWN_FINISH);
            // Appending the 200 body to the 1024 bytes already there would give 5120; 4096 shows
            // the file was rewritten from the start.
            assertEquals(APK.length, file.length());
            assertEquals(APK.length, download.getTotalSize());
        } finally {
            whole.stop(0);
        }
    }

    @Test
    public void httpHelpersGiveNullForAnErrorWithoutBodyAndForAServerThatNeverAnswers() throws Exception {
        HttpServer bare = answering(500, null);
        try {
            String url = "http://127.0.0.1:" + bare.getAddress().getPort() + "/config.json";
            // The 500 reply has no body, and both helpers give null for it.
            assertNull(YJHttpUtils.httpGet(url));
            assertNull(YJHttpUtils.getJSON(url));
        } finally {
            bare.stop(0);
        }

        // The backlog lets the OS accept the connection although accept is never called, so the
        // request goes out and nothing answers; httpGet has to give up on its own.
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));    // takes the connection, never answers
        String silent = "http://127.0.0.1:" + server.getLocalPort() + "/config.json";
        // Runs the call on its own thread with a 40-second cap, so a helper that never returns
        // fails the test instead of hanging it.
        assertNull(Executors.newSingleThreadExecutor().submit(() -> YJHttpUtils.httpGet(silent)).get(40, TimeUnit.SECONDS));
    }

    @Test
    public void headersGivenToAnHttpConnectionAreSet() throws Exception {
        // No server listens here; the test reads only request properties, which HttpURLConnection
        // keeps before a request is sent.
        HttpURLConnection connection = YJHttpUtils.openHttpURLConnection("http://127.0.0.1/newgame.apk");
        Header headers = new Header();
        headers.add("token", "t1");
        HeaderUtils.setHeaders(connection, headers);
        assertEquals("t1", connection.getRequestProperty("token"));
    }
}
