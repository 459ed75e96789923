/*
 * Subclasses the framework AlertDialog only to offer buildAlert, a message box with one button.
 */
package com.yuntongxun.ecdemo.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 带一个确认按钮的提示框
 */
public class ECAlertDialog extends AlertDialog {

    public ECAlertDialog(Context context) {
        super(context);
    }

    /**
     * Returns the dialog without showing it, so the caller must call show(). Pressing the button
     * runs the listener, which may be null, and closes the dialog.
     */
    public static ECAlertDialog buildAlert(Context context, String message, String button,
                                           DialogInterface.OnClickListener listener) {
        ECAlertDialog dialog = new ECAlertDialog(context);
        dialog.setMessage(message);
        dialog.setButton(BUTTON_POSITIVE, button, listener);
        return dialog;
    }
}
