/*
 * Loads a web page in the base web view, with the address and title taken from the launch extras.
 * A serialized module in "data" wins over "url": its h5 address is used with the user's id and
 * system flag appended. When no module is given, an "enumIndex" extra finds one among the user's
 * modules through Util.getMap2. With the "goBack" flag, Back walks the web history before closing.
 */
package com.example.aerospace.ui.step;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.aerospace.R;
import com.example.aerospace.bean.EnterModularObjes;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.ui.ActivityBaseWebView;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

/**
 * 网页：extras 为 title + url，或模块 data（h5 地址后加用户参数），或 enumIndex（用户模块中该编号的模块）
 */
@ContentView(R.layout.activity_base_web)
public class ActivityHealthWeb extends ActivityBaseWebView {

    /**
     * Builds the plain title-plus-url launch; goBack true makes Back move through page history
     * first.
     */
    public static Intent createIntent(Context context, String title, String url, boolean goBack) {
        return new Intent(context, ActivityHealthWeb.class)
                .putExtra("title", title)
                .putExtra("url", url)
                .putExtra("goBack", goBack);
    }

    /**
     * 以 ? 开头的用户参数，接在不带参数的 h5 地址后
     */
    public static String getBasicParams() {
        return "?" + getBasicParamsWith();
    }

    public static String getBasicParamsWith() {
        UserBean userInfo = SpUtils.getUserInfo();
        // Produces "userId=<id>&systemflag=<flag>" from the saved user, with no leading separator.
        return "userId=" + userInfo.getUserId() + "&systemflag=" + userInfo.getSystem_flag();
    }

    private boolean goBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goBack = getIntent().getBooleanExtra("goBack", false);
        String url = getIntent().getStringExtra("url");
        EnterModularObjes data = (EnterModularObjes) getIntent().getSerializableExtra("data");
        int index = getIntent().getIntExtra("enumIndex", -1);
        // An explicit "data" module always wins; enumIndex is looked up only when it is absent and
        // is 0 or more (the default -1 skips the lookup).
        if (data == null && index >= 0) {
            data = module(index);
        }
        String title = getIntent().getStringExtra("title");
        // A given title is kept; the module name fills in only when the title extra is empty or
        // missing.
        if (TextUtils.isEmpty(title) && data != null) {
            title = data.getModular_name();
        }
        if (data != null && !TextUtils.isEmpty(data.getHfive_url())) {
            url = data.getHfive_url();
            // Adds "&" when the h5 address already has a query and "?" otherwise, so the user
            // parameters always form a valid query.
            url = url + (url.contains("?") ? "&" : "?") + getBasicParamsWith();
        }
        setToolbar_title(title);
        // With no module address and no url extra, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 编号对应的模块：Util.getMap2 中以该编号打开本页的模块代码，在用户的模块中查找
     */
    private EnterModularObjes module(int index) {
        ArrayList<EnterModularObjes> modules = SpUtils.getUserInfo().getEnterModularObjes();
        if (modules == null) {
            return null;
        }
        // Checks each map entry whose intent carries this enumIndex, then matches its key against
        // the user's module codes. The first match wins, and null means no module or no match.
        for (Map.Entry<String, Intent> e : Util.getMap2(this).entrySet()) {
            if (e.getValue().getIntExtra("enumIndex", -1) != index) {
                continue;
            }
            for (EnterModularObjes m : modules) {
                if (e.getKey().equals(m.getModular_code())) {
                    return m;
                }
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Without goBack, or at the first page, Back closes the screen as usual.
        if (goBack && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
