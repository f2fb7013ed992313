/*
 * Deletes recording files recursively: saveDirFileNum empties a directory but keeps it, while
 * deleteDirectory removes the directory too.
 */
package com.wy.audio.utils;

import java.io.File;

/**
 * 录音目录的清理
 */
public class FileUtils {

    /**
     * 清除目录下所有文件，保留目录本身
     */
    public static void saveDirFileNum(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // null when the path is missing or is not a directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
        }
    }

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteDirectory(String dirPath) {
        return delete(new File(dirPath));
    }

    private static boolean delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. Only the
        // top file's result is returned.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        return file.delete();
    }
}
