package com.fast.mixsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 通用工具类
 */
public class FastUtils {
	private final static String TAG = "FastUtils";

	public static int getApkVersionCode(Activity activity) {
		PackageInfo info = getPackageInfo(activity);
		return info == null ? 0 : info.versionCode;
	}

	public static String getApkVersionName(Activity activity) {
		PackageInfo info = getPackageInfo(activity);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A JSON object message becomes a map of its values as text. Any other message gives an empty
	 * map.
	 */
	public static HashMap<String, String> getExtensionMap(String msg) {
		HashMap<String, String> map = new HashMap<>();
		try {
			JSONObject json = new JSONObject(msg);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, json.optString(key));
			}
		} catch (Exception e) {
			Log.w(TAG, "extension is not a json object: " + msg);
		}
		return map;
	}

	/**
	 * 退出游戏：关闭界面并结束进程
	 */
	public static void exitSDK(Activity activity) {
		activity.finish();
		Process.killProcess(Process.myPid());
	}

	public static boolean contain(String[] array, String value) {
		return Arrays.asList(array).contains(value);
	}

	/**
	 * Reads a .properties asset as UTF-8 and returns its entries as a JSON object string. A missing
	 * file gives "{}".
	 */
	public static String getAssetDeveloperConfig(Context context, String fileName) {
		Properties properties = new Properties();
		String configs = getAssetConfigs(context, fileName);
		if (configs != null) {
			try {
				properties.load(new StringReader(configs));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		HashMap<String, String> map = new HashMap<>();
		for (String key : properties.stringPropertyNames()) {
			map.put(key, properties.getProperty(key));
		}
		return new JSONObject(map).toString();
	}

	/**
	 * Text of an asset file read as UTF-8, or null when it cannot be read.
	 */
	public static String getAssetConfigs(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "fail to read asset " + fileName);
			return null;
		}
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The game passes its own server id, so the game server id is that id unchanged.
	 */
	public static String getGameServerId(String serverId) {
		return serverId;
	}

	public static String createJsonDataFormHashMap(HashMap<String, Object> map) {
		return new JSONObject(map).toString();
	}
}
