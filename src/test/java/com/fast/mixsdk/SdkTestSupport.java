package com.fast.mixsdk;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: Robolectric keeps one class loader for all tests, so the SDK's singletons would carry
 * one test's state into the next. reset() (run after each test) clears every static field of those
 * classes that holds an instance of its own class, and the messages sent to Unity.
 */
public final class SdkTestSupport {

    private static final String[] SINGLETONS = {
            "com.fast.mixsdk.FastMixSDK", "com.fast.mixsdk.impl.EvvoNorImpl", "com.fast.mixsdk.utils.PluginUtils",
            "com.fast.mixsdk.utils.SharedPrefUtils", "com.fast.mixsdk.plugin.FastUser", "com.fast.mixsdk.plugin.FastPay",
            "com.fast.mixsdk.plugin.FastAD", "com.fast.mixsdk.plugin.FastBugly", "com.fast.mixsdk.plugin.FastEvent",
            "com.fast.mixsdk.plugin.FastHtp", "com.fast.mixsdk.plugin.FastYKAudio", "com.fast.mixsdk.plugin.FastYKNotch",
            "com.fast.mixsdk.plugin.FastYKPush", "com.fast.mixsdk.plugin.FastZxAudio", "com.fast.ext.FastExt",
            "com.evvonor.bridge.PluginsFunc",
            "com.fenmevel.core.YLManager", "com.fenmevel.core.YLAPI", "com.fenmevel.core.utils.PermissionHelper",
            "com.fenmevel.core.common.ResLoader", "com.fenmevel.core.common.ActionContainerSet",
            "com.fenmevel.core.impl.SDKLoginCredentialsImpl", "com.fenmevel.core.dialog.YJLoginDialog",
            "com.fenmevel.core.dialog.YJRegisterByAccountDialog", "com.fenmevel.core.utils.YJVersionUpdateService",
    };

    /** Singletons made when their class loads (getInstance never makes another): their fields are reset in place. */
    private static final String[] EAGER = {
            "com.plugin.sdk.XJSDK", "com.plugin.sdk.plugins.XJChannels", "com.plugin.sdk.plugins.XJADs",
            "com.plugin.sdk.plugins.XJStatistics", "com.plugin.sdk.utils.PhoneParameterUtils",
            "com.fenmevel.core.utils.YJDownloadApk",
    };

    private SdkTestSupport() {
    }

    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> cls = Class.forName(name);
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        for (String name : EAGER) {
            Class<?> cls = Class.forName(name);
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    Object instance = field.get(null);
                    for (Field f : cls.getDeclaredFields()) {
                        if (!Modifier.isStatic(f.getModifiers())) {
                            f.setAccessible(true);
                            f.set(instance, f.get(fresh));
                        }
                    }
                }
            }
        }
        // androidx FileProvider keeps each authority's roots (a test's own temp dirs) for the whole process
        Field roots = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        UnityPlayer.messages.clear();
    }

    /** The messages sent to Unity's OnAndroidResult so far. */
    public static List<String> unityResults() {
        List<String> results = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            if ("OnAndroidResult".equals(message[1])) {
                results.add(message[2]);
            }
        }
        return results;
    }

    /** Runs the main looper for the given time, letting background work run too. */
    public static void idle(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
