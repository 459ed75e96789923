/*
 * Collects static helpers for null-tolerant string checks, lenient number and date parsing,
 * joining and splitting, URL encoding, a process-wide ticket counter, a running-process check and
 * ECError construction. Many methods are aliases that forward to one implementation, so changes in
 * behaviour belong in isNullOrEmpty, nullAsEmpty and parseInt.
 */
package com.yuntongxun.ecsdk.core.util;

import android.app.ActivityManager;
import android.content.Context;

import com.yuntongxun.ecsdk.ECError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 字符串与基础类型的工具方法
 */
public final class StringHelper2 {

    /**
     * Seeded with the clock at class load and only ever incremented atomically. nextTicket values
     * are therefore unique within the process across threads and start just above that time.
     */
    private static final AtomicLong ticket = new AtomicLong(System.currentTimeMillis());

    private StringHelper2() {
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNullOrNil(String str) {
        return isNullOrEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return isNullOrEmpty(str);
    }

    public static boolean isEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    /**
     * Unlike isNullOrEmpty, a whitespace-only string such as "  " counts as blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static String nullAsEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String nullToEmpty(String str) {
        return nullAsEmpty(str);
    }

    /**
     * null 转为空串并去掉首尾空白
     */
    public static String normalize(String str) {
        return str == null ? "" : str.trim();
    }

    public static boolean nullAsFalse(Boolean value) {
        return value != null && value;
    }

    public static int parseInt(String str, int def) {
        // Blank input returns def without trying to parse. Otherwise surrounding spaces are
        // trimmed, so " 42 " yields 42 and "4x" yields def.
        if (isBlank(str)) {
            return def;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int getInt(String str, int def) {
        return parseInt(str, def);
    }

    public static int toIntOrDefault(String str, int def) {
        return parseInt(str, def);
    }

    /**
     * 取值落在 [0, length) 之外时返回 0
     */
    public static int limitIndex(int length, int index) {
        // An out-of-range index resets to the first position instead of being clamped:
        // limitIndex(3, 7) returns 0, while clampIndex(3, 7) returns 2.
        return (index < 0 || index >= length) ? 0 : index;
    }

    /**
     * 取值夹在 [0, length - 1] 之间
     */
    public static int clampIndex(int length, int index) {
        if (index < 0) {
            return 0;
        }
        return index >= length ? length - 1 : index;
    }

    public static String[] split(String str, String separator) {
        // Null or empty input gives an empty array. The separator is quoted so it matches
        // literally; for example "." splits "a.b" into a and b. String.split drops trailing empty
        // pieces.
        if (isNullOrEmpty(str)) {
            return new String[0];
        }
        return str.split(java.util.regex.Pattern.quote(separator));
    }

    public static String join(String[] array, String separator) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // A null element is appended as the text null, and an empty array yields an empty
            // string.
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static String join(int[] array, String separator) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static String join(List<?> list, String separator) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 带有 appKey 前缀（appKey$account）的账号
     */
    public static boolean isQualifiedAccount(String account) {
        return account != null && account.contains("$");
    }

    public static boolean isPhoneNumber(String str) {
        // Accepts an optional leading plus followed by 7 to 15 digits and nothing else, so spaces
        // or dashes fail.
        return str != null && str.matches("^\\+?\\d{7,15}$");
    }

    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            // Form encoding turns spaces into + and non-ASCII characters into UTF-8 percent
            // escapes. UTF-8 is always supported, so the branch that returns the raw input does
            // not run in practice.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long timestamp() {
        return System.currentTimeMillis();
    }

    public static long nextTicket() {
        return ticket.incrementAndGet();
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"，失败返回 0
     */
    public static long parseTime(String date) {
        if (isBlank(date)) {
            return 0;
        }
        try {
            // A new formatter per call avoids sharing SimpleDateFormat across threads. The text is
            // read in the device's default time zone, and parse accepts trailing text after a
            // valid prefix.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 是否有名称以 prefix 开头的本应用进程在运行
     */
    public static boolean checkProcess(Context context, String prefix) {
        // context must be non-null; a missing ActivityManager or a null process list reports
        // false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName != null && info.processName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static ECError buildError(int errorCode) {
        // Passes an empty message, so the error carries only its code.
        return buildErrorWithMessage(errorCode, "");
    }

    public static ECError buildErrorWithMessage(int errorCode, String errorMsg) {
        return new ECError(errorCode, errorMsg);
    }
}
