/*
 * Shows short toasts from any thread by posting them to the main looper, using the app context
 * from CCPAppManager.
 */
package com.yuntongxun.ecdemo.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yuntongxun.ecdemo.common.CCPAppManager;

/**
 * 提示信息，可在任意线程调用
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so every toast is shown on the UI thread whatever thread calls in.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showMessage(final String msg) {
        final Context context = CCPAppManager.getContext();
        if (context == null || msg == null) {
            // With no context or no message, nothing is posted.
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showMessage(int resId) {
        Context context = CCPAppManager.getContext();
        if (context == null) {
            return;
        }
        // The string is resolved on the caller's thread; only the display step is posted.
        showMessage(context.getString(resId));
    }
}
