/*
 * Base screen for the library's activities: onCreate inflates the subclass layout from
 * getLayoutID, looks up the shared toolbar views by id, then either installs the toolbar or, when
 * hasToolBar is false, draws a coloured placeholder under the status bar. Subclasses change
 * hasToolBar and hasBack before calling super.onCreate, because both flags are read only there. A
 * non-empty OverrideManager.bgColor tints the status bar and is handed to LibUtils.changeClinet
 * with the toolbar views. onResume lets a "title" intent extra replace the subclass title, and
 * showToast keeps at most one toast on screen.
 */
package cn.ixrevel.libmentality.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.ixrevel.libmentality.OverrideManager;
import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.util.LibUtils;

public abstract class ActivityBase extends AppCompatActivity {
    private Toast toast;
    public Toolbar toolbar;
    public TextView toolbar_title;
    public ImageView toolbar_back;
    public TextView toolbar_right;
    public boolean hasBack = true;
    public boolean hasToolBar = true;
    public View view;
    public int statusBarHeight;

    /**
     * Layout inflated by onCreate; it must contain toolbar_back, which onCreate always
     * dereferences.
     */
    public abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        toolbar = findViewById(R.id.toolbar);
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_right = findViewById(R.id.toolbar_right);

        if (hasToolBar) {
            initToolbar();
        } else {
            initStateBar();
        }

        if (hasBack)
            initToolbarWithBack();
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color.parseColor throws on a string it cannot read; the catch keeps the theme's
            // status bar colour instead of crashing onCreate.
            String color = OverrideManager.bgColor;
            if (!TextUtils.isEmpty(color)) {
                try {
                    getWindow().setStatusBarColor(Color.parseColor(color));
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }

        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Runs on every resume, so a non-empty "title" extra wins over a title set in a subclass
        // onCreate; ActivityOneCall's tag title, for example, is replaced when its intent also
        // carries "title".
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setToolbar_title(title);
        }
    }

    public void setToolbar_title(String title) {
        if (toolbar_title != null) {
            toolbar_title.setText(title);
        }
    }

    /**
     * An int here is a string resource id, not text; TextView.setText(int) looks it up.
     */
    public void setToolbar_title(int title) {
        if (toolbar_title != null) {
            toolbar_title.setText(title);
        }
    }

    public void initToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (!TextUtils.isEmpty(OverrideManager.bgColor)) {
                LibUtils.changeClinet(OverrideManager.flag, OverrideManager.bgColor, toolbar, findViewById(R.id.app_bar_layout));
            }
        }
        // Clearing the activity title keeps the support action bar from drawing its own; the
        // visible title is toolbar_title.
        setTitle("");
    }

    public void initToolbarWithBack() {
        toolbar_back.setVisibility(View.VISIBLE);
    }

    public void hiddenToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.VISIBLE);
    }

    public void initStateBar() {
        ViewGroup decorViewGroup =
                (ViewGroup) getWindow().getDecorView();
        view = new View(this);//状态栏位置的占位view
        statusBarHeight = getStatusBarHeight();//状态栏高度
        // 通过设置一个View的layout params，然后add给DecorView
        //这里设置一个LayoutParams（LayoutParams的width属性设置成全屏，height属性设置成status bar的高度）
        @SuppressLint("WrongConstant")
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        //add到decor
        decorViewGroup.addView(view);

        if (toolbar != null) {
            toolbar.setFitsSystemWindows(false);
            try {
                // With the toolbar no longer fitting system windows, the root layout takes the
                // status bar inset so content starts below the placeholder view; without
                // layout_root, findViewById returns null and the exception is ignored.
                findViewById(R.id.layout_root).setFitsSystemWindows(true);
            } catch (Exception exp) {

            }
            if (!TextUtils.isEmpty(OverrideManager.bgColor)) {
                LibUtils.changeClinet(OverrideManager.flag, OverrideManager.bgColor, toolbar, findViewById(R.id.app_bar_layout), view);
            }
        }
    }

    /**
     * 获取状态栏高度
     * * @return 状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        //获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, so the height is reported as 0
        // and the placeholder collapses.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void showToast(String content) {
        // Cancelling the previous toast makes rapid calls replace the message instead of queueing
        // several toasts.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        toast.show();
    }
}
