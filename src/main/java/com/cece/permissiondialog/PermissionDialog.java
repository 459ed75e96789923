/*
 * Builds an untitled dialog entirely in code, with a title, a text listing the storage, camera and
 * microphone uses, a tappable agreement link and a full-width agree button, stacked vertically on
 * white. Both the link and the button forward to the listener given to
 * setOnCertainButtonClickListener. The listener is read at click time, so it can be set any time
 * after construction. With no listener, the link does nothing and the button only dismisses.
 */
package com.cece.permissiondialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 首次启动时说明要用到的权限，可打开用户协议；点“同意”后关闭并回调
 */
public class PermissionDialog extends Dialog {
    private OnCertainButtonClickListener listener;

    public PermissionDialog(Context context) {
        super(context);
        // Must come before setContentView, which the constructor calls last; requesting a window
        // feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside taps don't close the dialog, so the agree button is the only
        // control here that closes it.
        setCancelable(false);
        // Converts 16 dp to pixels, so a density of 3.0 gives 48 px; this value is used for the
        // content's top and bottom padding and for all four sides of the layout.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        TextView tv_title = new TextView(context);
        tv_title.setText("权限说明");
        tv_title.setTextSize(18);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setGravity(Gravity.CENTER);

        TextView tv_content = new TextView(context);
        tv_content.setText("为了正常使用，应用需要以下权限：\n存储：保存和选择图片、视频、音频\n相机：拍照、录像\n麦克风：录音\n您可以在系统设置中随时关闭。");
        tv_content.setPadding(0, padding, 0, padding);

        TextView tv_xieyi = new TextView(context);
        tv_xieyi.setText("《用户注册使用协议》");
        tv_xieyi.setTextColor(0xFF3F8CFF);
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickXieyi();
                }
            }
        });

        Button btn_certain = new Button(context);
        btn_certain.setText("同意");
        btn_certain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the listener runs with the dialog already
                // closed.
                dismiss();
                if (listener != null) {
                    listener.onCertainButtonClick();
                }
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(tv_title);
        layout.addView(tv_content);
        layout.addView(tv_xieyi);
        layout.addView(btn_certain, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
    }

    public void setOnCertainButtonClickListener(OnCertainButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnCertainButtonClickListener {
        void onCertainButtonClick();

        void clickXieyi();
    }
}
