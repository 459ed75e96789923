/*
 * Shows a centred, title-less loading dialog whose message comes from the fragment arguments. A
 * caller builds it with a create factory, can chain the two cancel setters, and then shows it.
 * onCreateView inflates the layout and fills in the text, and onActivityCreated then sizes the
 * window and applies the cancel flags.
 */
package com.example.aerospace.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import com.example.aerospace.R;

public class FragmentLoading extends AppCompatDialogFragment {
    private TextView tv_loading;
    /**
     * These control cancelling by the back key and by an outside touch. Both are read only in
     * onActivityCreated, so they must be set before the dialog is shown to take effect.
     */
    private boolean cancel = true;
    private boolean cancelOutside = false;

    public static FragmentLoading create() {
        return new FragmentLoading();
    }

    /**
     * The text goes in the arguments bundle rather than a field so that it survives when the
     * framework recreates the fragment.
     */
    public static FragmentLoading create(String content) {
        FragmentLoading fragmentDialog = new FragmentLoading();
        Bundle data = new Bundle();
        data.putString("content", content);
        fragmentDialog.setArguments(data);
        return fragmentDialog;
    }

    public FragmentLoading() {
        // STYLE_NO_TITLE with theme 0 drops the title bar and keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        tv_loading = (TextView) v.findViewById(R.id.tv_loading);
        // With no arguments, as from the no-argument create, the layout's own text stays.
        if (getArguments() != null) {
            tv_loading.setText(getArguments().getString("content"));
        }
    }

    public FragmentLoading setCancel(boolean cancel) {
        this.cancel = cancel;
        return this;
    }

    public FragmentLoading setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.CENTER;
        // The dialog spans four fifths of the screen width: a 1080 px screen gives 1080 * 4 / 5 =
        // 864 px. Multiplying first keeps integer division from losing width.
        lp.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.6f;
        getDialog().onWindowAttributesChanged(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        getDialog().setCancelable(cancel);
    }
}
