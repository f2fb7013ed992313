/*
 * Date patterns for SimpleDateFormat; the second uses hyphens so it can sit in file names.
 */
package com.wy.audio.record.date;

public interface DateFormat {
/**
 * 日期格式化
 */
String YYYY_MM_DD = "yyyy-MM-dd";
String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd-HH-mm-ss";
}
