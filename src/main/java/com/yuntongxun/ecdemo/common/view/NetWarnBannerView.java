/*
 * Horizontal strip with a small spinner and a warning text, built entirely in code and hidden
 * until text is set. setNetWarnText shows it, reconnect toggles the spinner and clickability, and
 * hideWarnBannerView hides it again. reconnect on its own never changes the banner's visibility.
 */
package com.yuntongxun.ecdemo.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 会话列表顶部的网络/连接状态提示条
 */
public class NetWarnBannerView extends LinearLayout {

    private final TextView mWarnText;
    private final ProgressBar mReconnecting;

    public NetWarnBannerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 10 dp to pixels, e.g. 20 px at density 2.0.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(0xFFFFE7BA);
        mReconnecting = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mReconnecting.setVisibility(View.GONE);
        addView(mReconnecting);
        mWarnText = new TextView(context);
        mWarnText.setTextColor(0xFF333333);
        mWarnText.setPadding(padding, 0, 0, 0);
        addView(mWarnText);
        // Starts hidden; setNetWarnText is what shows it.
        setVisibility(View.GONE);
    }

    public void setNetWarnText(String text) {
        mWarnText.setText(text);
        setVisibility(View.VISIBLE);
    }

    /**
     * @param reconnecting true 正在连接，显示进度
     */
    public void reconnect(boolean reconnecting) {
        mReconnecting.setVisibility(reconnecting ? View.VISIBLE : View.GONE);
        // The banner stops taking clicks while the spinner shows.
        setClickable(!reconnecting);
    }

    public void hideWarnBannerView() {
        setVisibility(View.GONE);
    }
}
