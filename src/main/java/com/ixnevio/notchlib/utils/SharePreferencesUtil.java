/*
 * Keeps a single device-info record in a private SharedPreferences file named "device_info": a
 * data string and an expiration timestamp. saveDeviceInfo writes the record and getDeviceInfo
 * reads it back as a JSONObject. clearDeviceInfo empties the whole file. The same file also stores
 * a "passwd" string, which getSharePreferencesPwd reads.
 */
package com.ixnevio.notchlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePreferencesUtil {
    private static final String DATABASE = "device_info";

    public static void saveDeviceInfo(Context context, String data, long expirationTime) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("data", data);
        editor.putLong("expirationTime", expirationTime);
        // commit writes synchronously, so the values are on disk before this method returns.
        // clearDeviceInfo uses apply instead, which writes in the background.
        editor.commit();
    }

    public static void clearDeviceInfo(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every key in the file, including "passwd", not only the two keys that
        // saveDeviceInfo writes.
        editor.clear();
        editor.apply();
    }

    public static JSONObject getDeviceInfo(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        // If nothing has been saved, the result is {"data":"","expirationTime":0} rather than
        // null, so callers must treat an empty string and a zero expiry as no record.
        String data = sharedPreferences.getString("data", "");
        long expirationTime = sharedPreferences.getLong("expirationTime", 0);
        try {
            JSONObject json = new JSONObject();
            json.put("data", data);
            json.put("expirationTime", expirationTime);
            return json;
        } catch (JSONException e) {
            // The checked JSONException is wrapped in an unchecked exception, so callers need no
            // try block.
            throw new RuntimeException(e);
        }
    }

    public static String getSharePreferencesPwd(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        // Returns an empty string when no "passwd" value has been stored.
        return sharedPreferences.getString("passwd", "");
    }
}
