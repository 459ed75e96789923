/*
 * Formats millisecond timestamps as minute-precision text, inheriting the remaining helpers from
 * TimeUtil.
 */
package com.example.aerospace.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils extends TimeUtil {

	/**
	 * 时间戳转为yyyy-MM-dd HH:mm
	 */
	public static String formatdate(long timemills) {
		// A new formatter is made on each call and uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timemills));
	}
}
