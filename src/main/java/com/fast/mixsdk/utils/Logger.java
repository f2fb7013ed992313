/*
 * Sends messages to android.util.Log at debug, error, info, verbose or warning level, splitting
 * text longer than 1000 characters into consecutive pieces that each go out as a separate log
 * call. Output depends on FastMixSDK.getInstance().isLogEnable(), which is read on every call. The
 * one-argument forms use the shared TAG, and the (tag, msg) forms use the caller's tag. The (msg,
 * Boolean) forms use TAG and also print when their flag is true, even if logging is off.
 */
package com.fast.mixsdk.utils;

import com.fast.mixsdk.FastMixSDK;

public class Logger {
	/**
	 * Used by every overload that takes no tag; setTAG replaces it for all later calls.
	 */
	private static String TAG = "MixSDK";

	/**
	 * Queried on each call, so switching logging on or off in the SDK takes effect at once.
	 */
	private static boolean logEnable() {
		return FastMixSDK.getInstance().isLogEnable();
	}

	public static void setTAG(String newTag) {
		TAG = newTag;
	}

	public static void d(Object msg) {
		d(TAG, msg);
	}

	public static void d(String tag, Object msg) {
		if (logEnable()) {
			// msg.toString() is taken first so any object can be logged; a 2500-character string
			// prints as pieces of 1000, 1000 and then the remaining 500.
			String str = msg.toString();
			final int printLength = 1000;

			// The test is strictly greater than, so a string of exactly 1000 characters skips the
			// loop and prints once; an empty string also prints once.
			while (str.length() > printLength) {
				android.util.Log.d(tag, str.substring(0, printLength));
				str = str.substring(printLength);
			}

			android.util.Log.d(tag, str);
		}
	}

	public static void e(Object msg) {
		e(TAG, msg);
	}

	public static void e(String tag, Object msg) {
		if (logEnable()) {
			String str = msg.toString();
			final int printLength = 1000;

			while (str.length() > printLength) {
				android.util.Log.e(tag, str.substring(0, printLength));
				str = str.substring(printLength);
			}

			android.util.Log.e(tag, str);
		}
	}

	public static void i(Object msg) {
		i(TAG, msg);
	}

	public static void i(String tag, Object msg) {
		if (logEnable()) {
			String str = msg.toString();
			final int printLength = 1000;

			while (str.length() > printLength) {
				android.util.Log.i(tag, str.substring(0, printLength));
				str = str.substring(printLength);
			}

			android.util.Log.i(tag, str);
		}
	}

	public static void v(Object msg) {
		v(TAG, msg);
	}

	public static void v(String tag, Object msg) {
		if (logEnable()) {
			String str = msg.toString();
			final int printLength = 1000;

			while (str.length() > printLength) {
				android.util.Log.v(tag, str.substring(0, printLength));
				str = str.substring(printLength);
			}

			android.util.Log.v(tag, str);
		}
	}

	public static void w(Object msg) {
		w(TAG, msg);
	}

	public static void w(String tag, Object msg) {
		if (logEnable()) {
			String str = msg.toString();
			final int printLength = 1000;

			while (str.length() > printLength) {
				android.util.Log.w(tag, str.substring(0, printLength));
				str = str.substring(printLength);
			}

			android.util.Log.w(tag, str);
		}
	}

	public static void d(String msg, Boolean isLogOpen) {
		// Either the global switch or the caller's flag enables output, so one message can be
		// forced through while logging is off.
		if (logEnable() || isLogOpen) {
			while (msg.length() > 1000) {
				android.util.Log.d(TAG, msg.substring(0, 1000));
				msg = msg.substring(1000);
			}
			android.util.Log.d(TAG, msg);
		}
	}

	public static void i(String msg, Boolean isLogOpen) {
		if (logEnable() || isLogOpen) {
			while (msg.length() > 1000) {
				android.util.Log.i(TAG, msg.substring(0, 1000));
				msg = msg.substring(1000);
			}
			android.util.Log.i(TAG, msg);
		}
	}

	public static void w(String msg, Boolean isLogOpen) {
		if (logEnable() || isLogOpen) {
			while (msg.length() > 1000) {
				android.util.Log.w(TAG, msg.substring(0, 1000));
				msg = msg.substring(1000);
			}
			android.util.Log.w(TAG, msg);
		}
	}

	public static void e(String msg, Boolean isLogOpen) {
		if (logEnable() || isLogOpen) {
			while (msg.length() > 1000) {
				android.util.Log.e(TAG, msg.substring(0, 1000));
				msg = msg.substring(1000);
			}
			android.util.Log.e(TAG, msg);
		}
	}

	public static void v(String msg, Boolean isLogOpen) {
		if (logEnable() || isLogOpen) {
			while (msg.length() > 1000) {
				android.util.Log.v(TAG, msg.substring(0, 1000));
				msg = msg.substring(1000);
			}
			android.util.Log.v(TAG, msg);
		}
	}
}
