/*
 * Base activity that, when a non-default font type is stored, rescales TextView text sizes as
 * views are inflated. It also lays a coloured view over the status bar area and offers toast and
 * progress-dialog helpers, with analytics calls on resume and pause. Font scaling hooks the layout
 * inflater before the normal creation runs, and the status-bar view is built right after it. So
 * subclasses already have viewStatusBar and statusBarHeight set once their own onCreate continues
 * past super.
 */
package com.example.aerospace.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.LayoutInflaterFactory;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    /**
     * Last toast shown, kept so the next call can cancel it.
     */
    private Toast toast;

    /***
     * viewStatusBar: 覆盖在状态栏位置的背景view
     * statusBarHeight: 状态栏的高度
     */
    public View viewStatusBar;
    /**
     * Public so subclasses can recolour or hide the view or offset content by it; zero when the
     * system dimension is not found.
     */
    public int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate: an inflater accepts only one factory, and AppCompat
        // installs its own during super.onCreate, so this one only takes effect if set first.
        if (SpUtils.getFontType() != 0) {
            LayoutInflaterCompat.setFactory(LayoutInflater.from(this), new LayoutInflaterFactory() {
                @Override
                public View onCreateView(View view, String s, Context context, AttributeSet attributeSet) {
                    AppCompatDelegate appCompatDelegate = getDelegate();
                    // AppCompat builds the view as usual, and only TextView results, including
                    // subclasses such as buttons, are adjusted afterwards.
                    View view_ = appCompatDelegate.createView(view, s, context, attributeSet);
                    if (view_ != null && view_ instanceof TextView) {
                        TextView textView = (TextView) view_;
                        float t = textView.getTextSize();
                        // getTextSize is in pixels, and dividing by scaledDensity gives sp, which
                        // is then scaled and capped at 18sp. Example: 42px at scaledDensity 3 is
                        // 14sp, font_scale 1.2 gives 16.8sp, and 1.5 would give 21 but is capped
                        // to 18.
                        textView.setTextSize(Math.min(t * CommonPath.font_scale / getResources().getDisplayMetrics().scaledDensity, 18.0F));
                    }
                    return view_;
                }
            });
        }
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        View targerView = window.getDecorView();
        viewStatusBar = new View(this);
        statusBarHeight = getStatusBarHeight();
        // Full width and status-bar height; the decor view is a FrameLayout, so these params place
        // the view at its top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        viewStatusBar.setLayoutParams(layoutParams);
        viewStatusBar.setBackgroundResource(R.color.red_btn_color_normal);
        ((ViewGroup) targerView).addView(viewStatusBar);

    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own dimension by name; a resourceId of 0 means not found, and
        // the method then returns 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }

    public void showToast(String toastString) {
        // Cancels a still-visible toast so rapid calls replace it instead of queueing one after
        // another.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // The application context keeps the toast from holding on to this activity.
        toast = Toast.makeText(getApplicationContext(), toastString, Toast.LENGTH_SHORT);
        toast.show();
    }

    private ProgressDialog mProgressDialog;

    public void showDG() {
        // The dialog is reused across calls until closeDG clears it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage("请等待");
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Clears any earlier key listener, so the back key keeps its default dialog behaviour.
        mProgressDialog.setOnKeyListener(null);
        mProgressDialog.show();
    }

    public void closeDG() {
        // Only a showing dialog is dismissed and dropped; one that exists but is hidden is kept
        // for the next showDG.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }


    /**
     * 友盟统计activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
