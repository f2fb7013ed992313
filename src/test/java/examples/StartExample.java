package examples;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Toast;

import com.evvonor.bridge.FastUnityContext;
import com.fast.mixsdk.SplashPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start as Android and Unity run it, with Robolectric as the host: Android creates the
 * manifest's Application and launches SplashPage; the looper and clock run until each screen starts the
 * next one, whose intent is followed (privacy screen, then the game activity). Then Unity's part: each
 * line of the calls file (-Dcalls=..., "<method> [args...]") calls that public method of the game
 * activity by name, and what came back is printed: the return value, each UnitySendMessage and each toast.
 * Run: mvn -q test -Dtest=StartExample -Dcalls=examples/start.txt
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    private int toastsSeen;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName());
        // The host's part: the user grants what the manifest asks for, and the microphone gives
        // silence in real time (16 kHz mono 16-bit: 32 bytes a millisecond).
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (long wake = System.nanoTime() + size * 31_250L; System.nanoTime() < wake; ) {
                    Thread.yield();
                }
                return size;
            }
        });
        Activity activity = Robolectric.buildActivity(SplashPage.class).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        while (!(activity instanceof FastUnityContext)) {
            Intent next = waitForNextActivity(activity);
            if (next == null) {
                throw new IllegalStateException(activity.getClass().getName() + " started no activity");
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("Started " + activity.getClass().getName());
            if (!(activity instanceof FastUnityContext)) {
                // The host's user agrees where a screen asks (the privacy screen's agree button).
                int agree = activity.getResources().getIdentifier("fast_mixsdk_btn_agree", "id", activity.getPackageName());
                if (agree != 0 && activity.findViewById(agree) != null) {
                    System.out.println("Click fast_mixsdk_btn_agree");
                    activity.findViewById(agree).performClick();
                }
            }
        }
        settle();
        report();
        String calls = System.getProperty("calls");
        if (calls == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            // The host's part: each http(s) URL of the calls is a sound of 2.5 s.
            Matcher url = Pattern.compile("https?://[^\"\\s]+").matcher(line);
            while (url.find()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url.group()), new ShadowMediaPlayer.MediaInfo(2500, 0));
            }
            System.out.println("> " + line);
            Object result = call(activity, parts[0], parts.length > 1 ? parts[1] : null);
            settle();
            System.out.println("return " + result);
            report();
        }
    }

    private Intent waitForNextActivity(Activity activity) {
        for (int i = 0; i < 60; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return null;
    }

    /**
     * Calls the public method by name. The arguments are split by spaces, the last parameter taking the
     * rest of the line (so a JSON argument may hold spaces); ints where the method takes an int, and
     * every remaining word as one element of a varargs array.
     */
    private Object call(Activity activity, String name, String args) throws Exception {
        for (Method method : activity.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name)) {
                continue;
            }
            String[] words = args == null ? new String[0]
                    : method.isVarArgs() ? args.split("\\s+") : args.split("\\s+", types.length);
            int fixed = method.isVarArgs() ? types.length - 1 : types.length;
            if (words.length < fixed || (!method.isVarArgs() && words.length != fixed)) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < fixed; i++) {
                values[i] = types[i] == int.class ? (Object) Integer.parseInt(words[i]) : words[i];
            }
            if (method.isVarArgs()) {
                Object[] rest = new Object[words.length - fixed];
                System.arraycopy(words, fixed, rest, 0, rest.length);
                values[fixed] = rest;
            }
            return method.invoke(activity, values);
        }
        throw new NoSuchMethodException(name);
    }

    /** Runs the main looper and lets background work finish for a moment. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void report() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("Toast " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
    }
}
