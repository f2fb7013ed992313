/*
 * Path and URL helpers for files saved into the app's own external Download directory.
 */
package com.fenmevel.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 系统下载器保存文件的目录（应用外部文件的 Download 目录），以 "/" 结尾
     */
    public static String getExternalDownloadPath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator;
    }

    public static boolean isExists(String path) {
        return new File(path).exists();
    }

    public static void delFile(String path) {
        // Returns nothing, so the caller is not told whether the file was removed.
        new File(path).delete();
    }

    /**
     * 链接中文件名的扩展名，带点，例如 ".apk"；没有扩展名时返回 ""
     */
    public static String getFileExtension(String url) {
        // The query and fragment are cut off before the last path segment is taken. A URL ending
        // in /a/b.apk?v=1#top gives the name b.apk and the result .apk. A last segment with no
        // dot, such as download, gives an empty string.
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }
}
