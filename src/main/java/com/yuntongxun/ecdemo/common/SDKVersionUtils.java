/*
 * Compares the device's API level, Build.VERSION.SDK_INT, against a given level using strict-less,
 * greater-or-equal and less-or-equal checks.
 */
package com.yuntongxun.ecdemo.common;

import android.os.Build;

/**
 * 一些版本的工具
 * 用于判断系统的版本
 * @项目名称：ECDemo
 * @类名称：SDKVersionUtils
 *
 */

public class SDKVersionUtils {

    /**
     * On API 21, isSmallerVersion(23) returns true, while isSmallerVersion(21) returns false.
     */
    public static boolean  isSmallerVersion(int minVersion){
        if(Build.VERSION.SDK_INT<minVersion){
            return true;
        }
        return false;
    }


    public static boolean  isGreaterorEqual(int maxVersion){
        if(Build.VERSION.SDK_INT>=maxVersion){
            return true;
        }
        return false;
    }


    public static boolean  isSmallerorEqual(int maxVersion){
        if(Build.VERSION.SDK_INT<=maxVersion){
            return true;
        }
        return false;
    }

}
