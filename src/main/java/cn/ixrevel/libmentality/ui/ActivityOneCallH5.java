/*
 * Shows a bundled HTML page whose only working link is the dial link, which calls the number in
 * phone_growup; the title comes from the "title" extra or falls back to title_grow_up_line.
 */
package cn.ixrevel.libmentality.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.util.LibUtils;

public class ActivityOneCallH5 extends ActivityBaseWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setToolbar_title(TextUtils.isEmpty(title)?getString(R.string.title_grow_up_line):title);
        webView.loadUrl("file:///android_asset/++tel.html");
        // Replaces the client from initWeb, so other links no longer open inside the view and
        // simply do nothing.
        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //页面中的拨号链接改为直接拨打电话，其余链接不跳转
                if (TextUtils.equals(url, "file:///android_asset/callPhone")) {
                    LibUtils.callPhone(ActivityOneCallH5.this,getString(R.string.phone_growup));
                }
                return true;
            }
        });
    }

}
