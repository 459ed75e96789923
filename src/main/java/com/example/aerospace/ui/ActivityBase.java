/*
 * A base activity that the app's screens extend to share theming, toolbar setup and small UI
 * helpers. onCreate installs a layout-inflation hook that rescales text and tints views by tag,
 * sets the theme colour and status bar, then calls super, injects views, and builds either the
 * toolbar or a painted status-bar strip. onResume and onPause report page views to analytics, but
 * only when a user is logged in. Subclasses fill in hooks such as filterSearch and
 * getEventBusEnable, and call helpers for the title, toasts, search fields and a loading dialog.
 */
package com.example.aerospace.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.LayoutInflaterFactory;

import cn.ixrevel.libmentality.util.LibUtils;

import com.example.aerospace.R;
import com.example.aerospace.app.CommonPath;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Subclasses change hasBack, hasToolBar or statusBarTrans before onCreate runs, for example in
 * field initialisers, because onCreate reads each of these flags only once.
 */
public class ActivityBase extends AppCompatActivity {

    public Context context;

    public boolean hasBack = true;
    @ViewInject(R.id.toolbar)
    public Toolbar toolbar;
    @ViewInject(R.id.toolbar_back)
    public ImageView toolbar_back;
    @ViewInject(R.id.toolbar_title)
    public TextView toolbar_title;
    @ViewInject(R.id.include_three)
    public ImageView include_three;

    public boolean hasToolBar = true;
    public int statusBarHeight;
    /**
     * Stays null unless initStateBar ran, which happens only when hasToolBar is false;
     * hiddenToolbar checks for that.
     */
    public View statusBarView;
    public boolean statusBarTrans;

    /**
     * Each inflated view's tag is compared against these strings to choose a themed background or
     * text colour.
     */
    public String tagCustomTheme, tagRectBG, tagTextColorTheme;
    public int defaultCustomThemeColorInt;
    public String defaultCustomThemeColor;

    @Override
    protected void onCreate(Bundle saveInstanceBundle) {
        // The tags are loaded before the inflater factory is installed, because the factory
        // compares against them for every view it creates.
        tagCustomTheme = getString(R.string.tagRoundCorner);
        tagRectBG = getString(R.string.tagRectBG);
        tagTextColorTheme = getString(R.string.tagTextColorTheme);
        final int fontType = SpUtils.getFontType();
        LayoutInflater inflater = LayoutInflater.from(this);
        // The factory goes in before super.onCreate, so AppCompat does not install its own factory
        // on this inflater. It therefore runs for every layout this activity inflates later.
        LayoutInflaterCompat.setFactory(inflater, new LayoutInflaterFactory() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Passing creation on to the AppCompat delegate keeps the AppCompat widget
                // replacements that its own factory would have made.
                final View view = getDelegate().createView(parent, name, context, attrs);
                if (view != null) {
                    if (fontType != 0) {
                        if (view instanceof TextView) {
                            TextView tv_font = (TextView) view;
                            float size = tv_font.getTextSize();
                            // getTextSize is in pixels, so dividing by scaledDensity turns it back
                            // into sp, capped at 18. For example, 14sp at scaledDensity 3 is 42px,
                            // and with a scale of 1.2 that gives 42 × 1.2 / 3 = 16.8sp.
                            tv_font.setTextSize(Math.min(size * CommonPath.font_scale / getResources().getDisplayMetrics().scaledDensity, 18));
                        }
                    }
                    // Only the first matching tag applies. The colour fields read here are set
                    // later in onCreate, but before any subclass inflates its layout.
                    if (TextUtils.equals(tagCustomTheme, (CharSequence) view.getTag())) {
                        Utils.setRoundCornerBg(view, defaultCustomThemeColor);
                    } else if (TextUtils.equals(tagRectBG, (CharSequence) view.getTag())) {
                        Utils.setRoundCornerBg(view, defaultCustomThemeColor, R.drawable.shape_rect_primary_bg);
                    } else if (TextUtils.equals(tagTextColorTheme, (CharSequence) view.getTag())) {
                        if (view instanceof TextView) {
                            ((TextView) view).setTextColor(defaultCustomThemeColorInt);
                        }
                    }
                }
                return view;
            }
        });
        UserBean userBean = SpUtils.getUserInfo();

        // The catch branch saves the fallback colour back into the stored user info, so later
        // reads of the theme colour agree with it.
        try {
            defaultCustomThemeColor = "#005abf";
            defaultCustomThemeColorInt = Color.parseColor(defaultCustomThemeColor);
        } catch (Exception e) {
            defaultCustomThemeColor = "#FC5832";
            defaultCustomThemeColorInt = Color.parseColor(defaultCustomThemeColor);
            userBean.setThemeRGB(defaultCustomThemeColor);
            SpUtils.saveUserInfo(userBean.toString());
        }
        // The theme colour is applied first. A transparent status bar, when statusBarTrans is set,
        // then overrides it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!TextUtils.isEmpty(defaultCustomThemeColor)) {
                try {
                    getWindow().setStatusBarColor(Color.parseColor(defaultCustomThemeColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //背景透明
            if (statusBarTrans) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }

        // Window colours and the factory are prepared before super.onCreate. Everything after this
        // needs the created activity.
        super.onCreate(saveInstanceBundle);

        // The xUtils injection fills the @ViewInject fields and binds the @Event method. The null
        // checks further down cover layouts that lack these ids.
        x.view().inject(this);
        context = this;
        // Only one of the two branches runs, so statusBarView stays null whenever a toolbar is
        // used.
        if (hasToolBar) {
            initToolbar();
        } else {
            initStateBar();
        }
        if (statusBarTrans) {
            // With a transparent status bar, the toolbar and app bar are passed to
            // LibUtils.changeClinet with a fully transparent colour instead of the theme colour.
            LibUtils.changeClinet(SpUtils.getUserInfo().getSystem_flag(), "#00000000", toolbar, findViewById(R.id.app_bar_layout));
        }
        if (hasBack) {
            initToolbarWithBack();
        }

        // Zero insets let the custom back button and title reach the toolbar edges.
        if (toolbar != null)
            toolbar.setContentInsetsAbsolute(0, 0);

        // A missing app_bar_layout raises an exception here, which is swallowed so that screens
        // without one still open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                findViewById(R.id.app_bar_layout).setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            } catch (Exception e) {
            }
        }
        // Registration is paired with the unregister in onDestroy. Both are guarded by the same
        // hook, so an activity is never unregistered without having been registered.
        if (getEventBusEnable()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getEventBusEnable()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Off by default. Subclasses that receive bus events override this to return true.
     */
    protected boolean getEventBusEnable() {
        return false;
    }

    /**
     * The translucent flag lets content draw under the status bar. The app bar is then padded by
     * the bar's height so its contents stay visible below it.
     */
    public void translucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);	//透明状态栏
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (findViewById(R.id.app_bar_layout) != null)
                findViewById(R.id.app_bar_layout).setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    public void setToolbar_title(String strTitle) {
        if (toolbar_title != null) {
            // One fixed title string is swapped for a different fixed string before it is shown.
            // Any other title is shown as given.
            if ("社会新闻".equals(strTitle)) {
                toolbar_title.setText("文化长廊");
            } else
                toolbar_title.setText(strTitle);
        }
    }

    public void setToolbar_title_color(int textColor) {
        if (toolbar_title != null)
            toolbar_title.setTextColor(textColor);
    }

    public void setToolbar_title(int resId) {
        if (toolbar_title != null) {
            toolbar_title.setText(resId);
        }
    }

    /**
     * Makes the toolbar the support action bar and recolours it, together with the app bar,
     * through LibUtils.changeClinet.
     */
    public void initToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (null != defaultCustomThemeColor) {
                LibUtils.changeClinet(SpUtils.getUserInfo().getSystem_flag(), defaultCustomThemeColor, toolbar, findViewById(R.id.app_bar_layout));
            }
        }
        // An empty activity title stops the action bar from drawing its own title next to
        // toolbar_title.
        setTitle("");
    }

    public void initToolbarWithBack() {
        if (toolbar_back != null)
            toolbar_back.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the painted status-bar strip. showToolbar does not restore that strip.
     */
    public void hiddenToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);
        if (findViewById(R.id.app_bar_layout) != null)
            findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
        if (statusBarView != null)
            statusBarView.setVisibility(View.GONE);
    }

    public void showToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.VISIBLE);
        if (findViewById(R.id.app_bar_layout) != null)
            findViewById(R.id.app_bar_layout).setVisibility(View.VISIBLE);
    }

    /**
     * xUtils binds this to clicks on toolbar_back during injection, so the back arrow behaves like
     * the system back action.
     */
    @Event(value = {R.id.toolbar_back}, type = View.OnClickListener.class)
    private void toolbar_back(View v) {
        onBackPressed();
    }

    private Toast toast;

    /**
     * Cancelling the previous toast makes rapid calls replace each other instead of queuing up.
     */
    public void showToast(String hint) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(this, hint, Toast.LENGTH_SHORT);
        toast.show();
    }


    public void initStateBar() {
        // The strip is added to the decor view. FrameLayout params place it at the top, one status
        // bar high.
        ViewGroup mContentView = (ViewGroup) getWindow().getDecorView();

        statusBarView = new View(this);
        statusBarHeight = getStatusBarHeight();
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        statusBarView.setLayoutParams(lp);
        // colorPrimary is only the initial colour. LibUtils.changeClinet recolours the strip along
        // with the toolbar when a theme colour is set.
        statusBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mContentView.addView(statusBarView);
        if (toolbar != null) {
            toolbar.setFitsSystemWindows(false);
            if (null != defaultCustomThemeColor) {
                LibUtils.changeClinet(SpUtils.getUserInfo().getSystem_flag(), defaultCustomThemeColor, toolbar, findViewById(R.id.app_bar_layout), statusBarView);
            }

        }
        try {
            // fitsSystemWindows on layout_root pushes the content below the strip. A layout
            // without layout_root throws here, and the exception is ignored.
            findViewById(R.id.layout_root).setFitsSystemWindows(true);
        } catch (Exception ex) {
        }
    }

    /**
     * 通过系统资源获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // The height is read from the platform's status_bar_height dimension. If that resource is
        // missing, 0 is returned and the strip has no height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Wires an EditText to filterSearch. Pressing the keyboard's search action hides the keyboard
     * and searches with the trimmed text.
     */
    public void initSearch(final EditText et_search) {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hiddenInputSoft(context);
                    filterSearch(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field, or leaving only spaces, calls filterSearch with an empty
                // string, so a subclass can restore its unfiltered list.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    LogUtil.i("==================null");
                    filterSearch("");
                }
            }
        });
    }

    /**
     * Empty hook that subclasses override to run a search.
     */
    public void filterSearch(String content) {
    }

    /**
     * The analytics page name is the toolbar title text, or the class's simple name when there is
     * no title view.
     */
    public String getMobclickAgentTitle() {
        if (toolbar_title != null) {
            return toolbar_title.getText().toString();
        }
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A "title" intent extra replaces the toolbar title on every resume. It is read before
            // onPageStart, so analytics uses the new title.
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                setToolbar_title(title);
            }
        } catch (Exception e) {
        }

        LogUtil.e("alan>>当前页面>>:" + this.getClass().getName());
        // Page start and end are reported only for logged-in users. onPause applies the same
        // check, so the two calls stay paired.
        if (SpUtils.hasLogin()) {
            LogUtil.e("alan>>当前页面>>:" + this.getClass().getName());
            MobclickAgent.onPageStart(getMobclickAgentTitle());
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (SpUtils.hasLogin()) {
            MobclickAgent.onPageEnd(getMobclickAgentTitle());
            MobclickAgent.onPause(this);
        }
    }

    public void intent(Class clz) {
        startActivity(new Intent(this, clz));
    }

    private ProgressDialog mProgressDialog;

    /**
     * A single dialog is reused while it exists. Its message, outside-touch behaviour and key
     * listener are reset on every show.
     */
    public void showDG() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);

        }
        mProgressDialog.setMessage("正在加载 请等待……");
        // 设置点击屏幕Dialog不消失
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Clears any key listener, so the back key falls back to the dialog's default handling.
        mProgressDialog.setOnKeyListener(null);
        mProgressDialog.show();
    }

    public void closeDG() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Dropping the reference makes the next showDG build a new dialog. A dialog that
            // exists but is not showing is kept.
            mProgressDialog = null;
        }
    }


}
