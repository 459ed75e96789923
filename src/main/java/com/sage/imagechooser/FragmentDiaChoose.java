/*
 * Builds an AlertDialog listing string items plus a cancel button. create stores the items and an
 * integer tag in the arguments. setBgColor and setmChooseListener chain on the instance and must
 * be called before the dialog is created. On a tap, the item index and the tag go to the listener,
 * so one listener can serve several dialogs.
 */
package com.sage.imagechooser;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * 选项列表对话框，点选后回调选项下标和创建时的 tag
 */
public class FragmentDiaChoose extends DialogFragment {
    private ChooseClickListener mChooseListener;
    /**
     * Null keeps the theme's window background.
     */
    private Integer bgColor;

    public static <T> FragmentDiaChoose create(int tag, String[] items) {
        FragmentDiaChoose fragment = new FragmentDiaChoose();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putStringArray("items", items);
        fragment.setArguments(bundle);
        return fragment;
    }

    public FragmentDiaChoose setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public FragmentDiaChoose setmChooseListener(ChooseClickListener mChooseListener) {
        this.mChooseListener = mChooseListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The tag is read once and captured by the click handler below.
        final int tag = getArguments().getInt("tag");
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setItems(getArguments().getStringArray("items"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener, a tap only closes the dialog.
                        if (mChooseListener != null) {
                            mChooseListener.click(which, tag);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        if (bgColor != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
        }
        return dialog;
    }

    public interface ChooseClickListener {
        void click(int index, int tag);
    }
}
