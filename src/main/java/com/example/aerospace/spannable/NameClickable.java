/*
 * Clickable text span that forwards a click to an ISpanClick with the position fixed at
 * construction, and draws the name in one fixed color with no underline or shadow.
 */
package com.example.aerospace.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.app.MyApplication;

public class NameClickable extends ClickableSpan implements View.OnClickListener {

    private final ISpanClick mListener;
    private int mPosition;

    public NameClickable(ISpanClick l, int position) {
        mListener = l;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        // Passes mPosition rather than the view, so listeners tell spans apart by position.
        mListener.onClick(mPosition);
    }

    @Override
    public void updateDrawState(TextPaint ds) {//名字用固定颜色显示，不带下划线和阴影
        super.updateDrawState(ds);
        ds.setColor(MyApplication.getContext().getResources().getColor(R.color.color_8290AF));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

}
