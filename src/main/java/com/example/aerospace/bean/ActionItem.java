/*
 * Holds one menu entry as an optional icon plus a title, built from ready values or from resource
 * ids resolved through a Context.
 */
package com.example.aerospace.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {


    /**
     * Left null by the title-only constructor, so code drawing the entry must handle a missing
     * icon.
     */
    public Drawable mDrawable;

    public CharSequence mTitle;

    public ActionItem(Drawable drawable, CharSequence title) {

        mDrawable = drawable;
        mTitle = title;

    }

    public ActionItem(CharSequence title) {
        mDrawable = null;
        mTitle = title;

    }

    /**
     * Both the title and the icon are resolved from resources at construction, so the Context is
     * not kept afterwards.
     */
    public ActionItem(Context context, int titleId, int drawableId) {
        mTitle = context.getResources().getText(titleId);
        mDrawable = context.getResources().getDrawable(drawableId);

    }

    public ActionItem(Context context, CharSequence title, int drawableId) {
        mTitle = title;
        mDrawable = context.getResources().getDrawable(drawableId);

    }
    // 设置quickAction文字
    public void setItemTv(CharSequence title){
        mTitle = title;
    }
}
