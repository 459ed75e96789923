/*
 * A base activity for screens that pick pictures or videos. It repeats the shared toolbar,
 * status-bar and helper setup on top of BaseChoosePicVideoActivity. The theme colour comes
 * straight from the saved user info on each use instead of a cached field. The text-scaling
 * inflater factory is installed only when a font type is set. It also adds getSDcardPath, which
 * turns a content Uri into a file path.
 */
package com.example.aerospace.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.LayoutInflaterFactory;

import cn.ixrevel.libmentality.util.LibUtils;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.example.aerospace.utils.UtilsTemp;
import com.sage.imagechooser.BaseChoosePicVideoActivity;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * As in the other base, subclasses set hasBack and hasToolBar before onCreate reads them.
 */
public class ActivityBasePicVideo extends BaseChoosePicVideoActivity {
    public Context context;

    public boolean hasBack = true;
    @ViewInject(R.id.toolbar)
    public Toolbar toolbar;
    @ViewInject(R.id.toolbar_back)
    public ImageView toolbar_back;
    @ViewInject(R.id.toolbar_title)
    public TextView toolbar_title;

    public boolean hasToolBar = true;
    public int statusBarHeight;
    /**
     * Holds the painted status-bar strip created by initStateBar. It stays null when a toolbar is
     * used.
     */
    public View view;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        final int fontType = SpUtils.getFontType();
        // With font type 0 no factory is installed, so the inflater keeps whatever factory the
        // superclasses set up.
        if(fontType!=0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            LayoutInflaterCompat.setFactory(inflater, new LayoutInflaterFactory() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    // Creation is passed on to the AppCompat delegate. The result is then shrunk
                    // or grown to sp times the font scale, capped at 18sp.
                    final View view = getDelegate().createView(parent, name, context, attrs);
                    if (view != null) {
                        if(fontType!=0) {
                            if (view instanceof TextView) {
                                TextView tv_font = (TextView) view;
                                float size = tv_font.getTextSize();
                                tv_font.setTextSize(Math.min(size * CommonPath.font_scale / getResources().getDisplayMetrics().scaledDensity, 18));
                            }
                        }
                    }
                    return view;
                }
            });
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar takes the user's saved theme colour. An empty value keeps the window
            // default, and parseColor is not guarded against a malformed string here.
            String strColor = SpUtils.getUserInfo().getThemeRGB();
            if (!TextUtils.isEmpty(strColor)) {
                getWindow().setStatusBarColor(Color.parseColor(strColor));
            }
        }
        // Window colour and the factory must be in place before super.onCreate. Injection and the
        // toolbar setup need the created activity.
        super.onCreate(saveInstanceBundle);
        x.view().inject(this);
        context = this;
        if (hasToolBar) {
            initToolbar();
        } else {
            initStateBar();
        }
        if (hasBack) {
            initToolbarWithBack();
        }

        if (toolbar != null)
            toolbar.setContentInsetsAbsolute(0, 0);
    }


    public void setToolbar_title(String strTitle) {
        if (toolbar_title != null)
            toolbar_title.setText(strTitle);
    }

    public void setToolbar_title(int resId) {
        if (toolbar_title != null)
            toolbar_title.setText(resId);
    }

    public void initToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The saved user info is fetched again for each value, so a theme change saved
            // elsewhere takes effect on the next call.
            if (null != SpUtils.getUserInfo().getThemeRGB()) {
                LibUtils.changeClinet(SpUtils.getUserInfo().getSystem_flag(), SpUtils.getUserInfo().getThemeRGB(), toolbar, findViewById(R.id.app_bar_layout));
            }
        }
        setTitle("");
    }

    public void initToolbarWithBack() {
        if (toolbar_back != null)
            toolbar_back.setVisibility(View.VISIBLE);
    }
    public void hiddenToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);
        if (findViewById(R.id.app_bar_layout) != null)
            findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
    }
    public void showToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.VISIBLE);
        if (findViewById(R.id.app_bar_layout) != null)
            findViewById(R.id.app_bar_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Bound by xUtils during injection, so that clicking toolbar_back acts as the back action.
     */
    @Event(value = {R.id.toolbar_back},type = View.OnClickListener.class)
    private void toolbar_back(View v){
        onBackPressed();
    }

    private Toast toast;

    public void showToast(String hint){
        if(toast!=null){
            toast.cancel();
            toast=null;
        }
        toast=Toast.makeText(this,hint,Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Adds a colorPrimary strip one status bar high to the top of the decor view, then recolours
     * it with the toolbar when a theme colour is saved.
     */
    public void initStateBar() {
        ViewGroup mContentView = (ViewGroup) getWindow().getDecorView();

        view = new View(this);
        statusBarHeight=getStatusBarHeight();
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        view.setLayoutParams(lp);
        view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mContentView.addView(view);
        if (toolbar != null) {
            toolbar.setFitsSystemWindows(false);
            if(null != SpUtils.getUserInfo().getThemeRGB()) {
                LibUtils.changeClinet(SpUtils.getUserInfo().getSystem_flag(), SpUtils.getUserInfo().getThemeRGB(), toolbar, findViewById(R.id.app_bar_layout), view);
            }

        }
        // Makes layout_root sit below the strip. The exception raised when the layout has no
        // layout_root is ignored.
        try{
            findViewById(R.id.layout_root).setFitsSystemWindows(true);
        }catch (Exception ex){
        }
    }
    /**
     * 通过系统资源获取状态栏高度
     */
    public   int getStatusBarHeight() {
        int result = 0;
        // Returns 0 when the platform has no status_bar_height dimension.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Same behaviour as the other base class: the search action runs filterSearch with the trimmed
     * text, and clearing the field runs it with an empty string.
     */
    public void initSearch(final EditText et_search){
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    Utils.hiddenInputSoft(context);
                    filterSearch(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        }) ;
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString().trim())){
                    LogUtil.i("==================null");
                    filterSearch("");
                }
            }
        });
    }
    public void filterSearch(String content){};
    @Override
    protected void onResume() {
        super.onResume();
        // The activity is reported to analytics on every resume and pause, whether or not a user
        // is logged in, and without page names.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    public void intent(Class clz){
        startActivity(new Intent(this,clz));
    }
    private ProgressDialog mProgressDialog;

    /**
     * Reuses one dialog while it exists. closeDG drops the reference after dismissing it, so the
     * next call builds a new one.
     */
    public void showDG() {
        if(mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);

        }
        mProgressDialog.setMessage("正在加载 请等待……");
        // 设置点击屏幕Dialog不消失
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnKeyListener(null);
        mProgressDialog.show();
    }
    public void closeDG() {
        if(null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * The Uri returned by the picker is turned into a file-system path through UtilsTemp.
     */
    public String getSDcardPath(Uri data) {
        return UtilsTemp.getPhotoPathFromContentUri(this,data);
    }
}
