/*
 * Wait dialog whose message comes from a string resource and which only code can close.
 */
package com.yuntongxun.ecdemo.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框
 */
public class ECProgressDialog extends ProgressDialog {

    public ECProgressDialog(Context context, int resId) {
        super(context);
        setMessage(context.getString(resId));
        // The back key cannot close it, so the caller must dismiss it.
        setCancelable(false);
    }
}
