/*
 * Formats and parses timestamps as date strings with SimpleDateFormat, for the current moment or a
 * given millisecond value, creating a new formatter on each call. Patterns given without a locale
 * use the device default locale and time zone.
 */
package com.example.aerospace.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.util.LogUtil;

public class TimeUtil {

    public static  String getStringNowDate() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static  String getStringDateSecond() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String getAppointTime(long pay_time) {
        Date date = new Date(pay_time);
        return  new SimpleDateFormat("").format(date);
    }

    public static  long getTimeMill(String time) {
        try {
            // Returns -1 instead of throwing when the text does not match yyyy-MM-dd HH:mm:ss or
            // is null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    public static  String getStringNowDate(long time) {
        Date date = new Date(time);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 将时间戳转为yyyy-MM-dd格式
     */
    public static String formatdate_yyyyMMdd(long timemills) {
        Date date = new Date(timemills);
        // The only method here that fixes the locale instead of using the device default.
        String datas = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);

        return datas;
    }

    public static  String getStringNowYear() {
        Date date = new Date();
        return new SimpleDateFormat("yyyy").format(date);
    }

    public static String getPictureDate() {
        Date date = new Date();
        return  new SimpleDateFormat("").format(date);
    }

    public static  String getStringNowDates(long time) {
        Date date = new Date(time);
        return new SimpleDateFormat("").format(date);
    }

    public static String getTimeForShow(int myData) {

        // Splits a minute count into days, hours and minutes, e.g. 1530 becomes 25 hours 30
        // minutes and then 1 day, 1 hour, 30 minutes.
        int myHour = myData / 60;
        int myminter = myData % 60;
        int myDay = 0;
        if (myHour >= 24) {
            myDay = myHour / 24;
            myHour = myHour % 24;
        }

        return String.format("", myDay, myHour, myminter);

    }

    public static String formatOrderUpDay(long timemills) {

        String datas = "";
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.CHINA);
        try {
            // Any formatting exception is logged with the input, and an empty string is returned.
            datas = sdf.format(timemills);
        } catch (Exception ex) {
            LogUtil.e(("formatOrderUpDay(%d)" + timemills));
        }
        return datas;
    }
}
