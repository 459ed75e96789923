/*
 * Dialog that asks for a group name when a group is created. OK with a non-empty trimmed name
 * passes the name to OkCancelListener.okClick and closes. OK with an empty name shows a hint and
 * keeps the dialog open. Any other click calls cancelClick and closes.
 */
package com.example.aerospace.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

/**
 * 建群时输入群名
 */
public class FragmentDiaGroupName extends DialogFragment implements View.OnClickListener {

    /**
     * Held only as a field, not in the arguments, so after the system recreates the fragment it is
     * null and the buttons just close the dialog.
     */
    private OkCancelListener okCancelListener;
    private EditText et_name;

    public static FragmentDiaGroupName create() {
        return new FragmentDiaGroupName();
    }

    public FragmentDiaGroupName() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyCustomTheme);
    }

    /**
     * Returns this so the call can be chained onto create().
     */
    public FragmentDiaGroupName setOkCancelListener(OkCancelListener okCancelListener) {
        this.okCancelListener = okCancelListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dia_fragment_group_name, container, false);
        et_name = (EditText) v.findViewById(R.id.et_name);
        v.findViewById(R.id.tv_ok).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The empty-name branch returns before dismiss, so the dialog stays up until a name is
        // typed or it is cancelled.
        if (v.getId() == R.id.tv_ok) {
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showMessage(getString(R.string.group_name_hint));
                return;
            }
            if (okCancelListener != null) {
                okCancelListener.okClick(name);
            }
        } else if (okCancelListener != null) {
            okCancelListener.cancelClick();
        }
        dismiss();
    }

    public interface OkCancelListener {
        void okClick(String name);

        void cancelClick();
    }
}
