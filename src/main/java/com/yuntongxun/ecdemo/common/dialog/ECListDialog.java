/*
 * Shows an array of strings as a tappable list inside a plain dialog and reports the tapped index
 * to one optional listener. The dialog closes itself before the listener runs, and a tap outside
 * it closes it with no callback at all.
 */
package com.yuntongxun.ecdemo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 选项列表对话框
 */
public class ECListDialog extends Dialog {

    /**
     * May be null; it is read at tap time, so it can be set any time before the user taps.
     */
    private OnDialogItemClickListener mListener;

    public ECListDialog(Context context, String[] items) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback, so the listener can open another dialog without
                // this one still on screen.
                dismiss();
                if (mListener != null) {
                    // which is the index into items, e.g. tapping the second row passes 1.
                    mListener.onDialogItemClick(ECListDialog.this, position);
                }
            }
        });
        setContentView(listView);
        setCanceledOnTouchOutside(true);
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        mListener = listener;
    }

    public interface OnDialogItemClickListener {
        void onDialogItemClick(Dialog d, int which);
    }
}
