/*
 * Builds a two-button AlertDialog from texts stored in the arguments. Optional listeners and
 * cancel settings are set through chained setters before it is shown. The positive button notifies
 * the View listener first and then the OkCancelListener; the negative button notifies only the
 * OkCancelListener.
 */
package com.sage.imagechooser;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * 确定 / 取消 对话框；标题或内容为空时不显示
 */
public class FragmentDiaOkCancel extends DialogFragment {
    private View.OnClickListener listener;
    private OkCancelListener okCancelListener;
    /**
     * Applied to the dialog in onCreateDialog, so it must be set before the dialog is created.
     */
    private boolean cancelOutside = true;

    public static FragmentDiaOkCancel create(String title, String msg) {
        // Uses the default confirm and cancel labels.
        return create(title, msg, "确定", "取消");
    }

    public static FragmentDiaOkCancel create(String title, String msg, String okText, String cancelText) {
        FragmentDiaOkCancel fragment = new FragmentDiaOkCancel();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("msg", msg);
        bundle.putString("ok", okText);
        bundle.putString("cancel", cancelText);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 点确定时回调 */
    public FragmentDiaOkCancel setListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public FragmentDiaOkCancel setOkCancelListener(OkCancelListener okCancelListener) {
        this.okCancelListener = okCancelListener;
        return this;
    }

    public FragmentDiaOkCancel setCancel(boolean cancel) {
        // This is the DialogFragment's own cancelable flag, which covers the back key. Outside
        // touches are handled separately by cancelOutside.
        setCancelable(cancel);
        return this;
    }

    public FragmentDiaOkCancel setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // isEmpty treats both null and "" as absent, so no title area is added.
        if (!TextUtils.isEmpty(bundle.getString("title"))) {
            builder.setTitle(bundle.getString("title"));
        }
        if (!TextUtils.isEmpty(bundle.getString("msg"))) {
            builder.setMessage(bundle.getString("msg"));
        }
        builder.setPositiveButton(bundle.getString("ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Passes the pressed positive Button view to the View-based listener.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
                if (okCancelListener != null) {
                    okCancelListener.okClick();
                }
            }
        });
        builder.setNegativeButton(bundle.getString("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing by back key or outside touch calls neither okClick nor cancelClick.
                if (okCancelListener != null) {
                    okCancelListener.cancelClick();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelOutside);
        return dialog;
    }

    public interface OkCancelListener {
        void okClick();

        void cancelClick();
    }
}
