/*
 * Builds the File for a recording inside a directory, creating the directory and its parents when
 * absent. The file itself is not created here.
 */
package com.wy.audio.record.utils;

import java.io.File;

/**
 * 录音文件的创建
 */
public class FileUtils {

/**
 * 创建目录（含上级目录），返回目录路径
 */
public static String createDir(String dirPath) {
	File dir = new File(dirPath);
	if (!dir.exists()) {
		dir.mkdirs();
	}
	return dir.getPath();
}

/**
 * 在目录下取得文件，目录不存在时先创建；文件本身由写入流创建
 */
public static File createFile(String dirPath, String fileName) {
	return new File(createDir(dirPath), fileName);
}

}
