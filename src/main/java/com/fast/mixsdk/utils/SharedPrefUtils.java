/*
 * Wraps one private SharedPreferences file, opened through the SDK's Application, in a lazily
 * created singleton that stores boolean flags.
 */
package com.fast.mixsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fast.mixsdk.FastMixSDK;

/**
 * SDK 本地存储，使用 FastMixSDK 的 Application
 */
public class SharedPrefUtils {
	private static final String FILE_NAME = "fast_mixsdk_sp";

	private static SharedPrefUtils mInstance;
	private final SharedPreferences mPreferences;

	public static SharedPrefUtils getInstance() {
		// The first call opens the file, so FastMixSDK must already hold its Application by then.
		if (mInstance == null) {
			mInstance = new SharedPrefUtils();
		}
		return mInstance;
	}

	private SharedPrefUtils() {
		mPreferences = FastMixSDK.getInstance().getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key gives false.
	 */
	public boolean getBoolean(String key) {
		return mPreferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		// apply() updates memory at once and writes to disk in the background, with no result.
		mPreferences.edit().putBoolean(key, value).apply();
	}
}
