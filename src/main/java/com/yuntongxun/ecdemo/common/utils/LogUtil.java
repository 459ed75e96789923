/*
 * Thin wrapper over android.util.Log that logs every line under the ECDemo tag.
 */
package com.yuntongxun.ecdemo.common.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static final String TAG = "ECDemo";

    public static void i(String msg) {
        // String.valueOf turns a null message into "null", so logging never throws.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        // The caller's tag is appended to the base one, e.g. tag "Db" logs under "ECDemo.Db".
        Log.e(TAG + "." + tag, String.valueOf(msg));
    }
}
