/*
 * String checks for phone numbers, masking of names and ID numbers with asterisks, and reduction
 * of a URL to its scheme plus the last two host labels.
 */
package com.fenmevel.core.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 手机号：11位数字，以1开头
     */
    public static boolean isPhone(String phone) {
        // matches must fit the whole string, so an 11-digit string starting with 1 passes, while
        // one with spaces or a country prefix fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 中国大陆手机号
     */
    public static boolean isChinaPhone(String phone) {
        // Narrower than isPhone: the second digit must be 3 to 9, so 12 followed by nine digits
        // fails here but passes isPhone.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 姓名脱敏：保留第一个字，如 张**
     */
    public static String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        // Each remaining character becomes one asterisk, so a one-character name comes back
        // unchanged.
        return name.substring(0, 1) + repeat(name.length() - 1);
    }

    /**
     * 身份证号脱敏：保留前4位和后4位
     */
    public static String maskIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard) || idCard.length() <= 8) {
            return idCard;
        }
        // An 18-character number keeps 4 + 4 characters with 10 asterisks between them; 8
        // characters or fewer come back unmasked.
        return idCard.substring(0, 4) + repeat(idCard.length() - 8) + idCard.substring(idCard.length() - 4);
    }

    /**
     * 取链接的顶级域名，如 https://pay.a.example.com/x → https://example.com
     */
    public static String extractTopLevelDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        String scheme = TextUtils.isEmpty(uri.getScheme()) ? "http" : uri.getScheme();
        // IP 地址保留完整主机名
        if (!host.matches("[0-9.]+")) {
            String[] parts = host.split("\\.");
            // A host made only of digits and dots skips this step. Otherwise the last two labels
            // are kept, but only when there are more than two.
            if (parts.length > 2) {
                host = parts[parts.length - 2] + "." + parts[parts.length - 1];
            }
        }
        return scheme + "://" + host;
    }

    private static String repeat(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
