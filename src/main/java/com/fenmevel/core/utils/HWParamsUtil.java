/*
 * Queries the app market content provider in REFERRER_PROVIDER, with the package name as the only
 * selection argument, and reads one string from the first row.
 */
package com.fenmevel.core.utils;

import android.database.Cursor;
import android.net.Uri;

/**
 * 华为应用市场安装来源（track id），取不到时返回 ""
 */
public class HWParamsUtil {

    private static final String REFERRER_PROVIDER = "content://com.huawei.appmarket.commondata/item/5";

    public static String getTrackId(String packageName) {
        Cursor cursor = null;
        try {
            cursor = Utils.getContext().getContentResolver().query(Uri.parse(REFERRER_PROVIDER),
                    null, null, new String[]{packageName}, null);
            // Only the first row is read, and it must have at least five columns because index 4
            // is taken.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() > 4) {
                // 第5列为广告/推广的 track id
                String trackId = cursor.getString(4);
                return trackId == null ? "" : trackId;
            }
        } catch (Exception e) {
            LogUtil.d("getTrackId error:" + e.getMessage());
        } finally {
            // Runs on every path, including the early return above, so an opened cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
