/*
 * Formats epoch milliseconds with a pattern; the one-argument form uses the current time.
 */
package com.wy.audio.record.date;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

public static String longToDate(long date, String format) {
	// Built fresh on each call, using the default locale and time zone.
	SimpleDateFormat sdf = new SimpleDateFormat(format);
	return sdf.format(new Date(date));
}

public static String longToDate(String format) {
	return longToDate(System.currentTimeMillis(), format);
}

}
