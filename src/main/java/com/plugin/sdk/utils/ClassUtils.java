/*
 * Collects the names of classes under the given packages by opening the base apk and each split
 * apk as a DexFile and filtering their entries by prefix. Results from all apks go into one set,
 * so a class found twice is listed once. An apk that fails to open is logged and skipped, and the
 * remaining apks are still scanned.
 */
package com.plugin.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dalvik.system.DexFile;

/**
 * 扫描应用 dex 中的类
 */
public class ClassUtils {

    /**
     * 列出应用 apk（含 split apk）中位于给定包下的类名。读不了的 apk 会被跳过。
     */
    public static Set<String> getFileNameByPackageName(Context context, String[] packageNames) throws PackageManager.NameNotFoundException {
        Set<String> classNames = new HashSet<>();
        // If the app's own package can't be found, NameNotFoundException reaches the caller and no
        // apk is scanned.
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        List<String> sourcePaths = new ArrayList<>();
        sourcePaths.add(applicationInfo.sourceDir);
        if (applicationInfo.splitSourceDirs != null) {
            for (String splitSourceDir : applicationInfo.splitSourceDirs) {
                sourcePaths.add(splitSourceDir);
            }
        }
        for (String path : sourcePaths) {
            DexFile dexFile = null;
            try {
                dexFile = new DexFile(path);
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    String className = entries.nextElement();
                    for (String packageName : packageNames) {
                        // The trailing dot limits matches to the package and its subpackages:
                        // "com.a" takes "com.a.B" and "com.a.b.C" but not "com.ab.C".
                        if (className.startsWith(packageName + ".")) {
                            classNames.add(className);
                        }
                    }
                }
            } catch (Throwable e) {
                // 没有 dex 或无法打开（如 JVM 上运行时）就跳过该 apk
                LogUtil.w("scan dex failed: " + path + " " + e);
            } finally {
                // Closed in finally so each DexFile is released even when scanning it throws.
                if (dexFile != null) {
                    try {
                        dexFile.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
        LogUtil.d("scan classes: " + classNames);
        return classNames;
    }
}
