/*
 * Web page screen: after the base setup it finds web_view and turns on JavaScript, DOM storage and
 * automatic images, uses GBK as the default text encoding, and keeps every followed link inside
 * the same WebView.
 */
package cn.ixrevel.libmentality.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixrevel.libmentality.R;

public class ActivityBaseWebView extends ActivityBase {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            initWeb();
    }

    @Override
    public int getLayoutID() {
        return R.layout.lib_activity_base_web;
    }

    public void initWeb(){
        webView = findViewById(R.id.web_view);
        //获得WebView上的所有设置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持JavaScript
        settings.setDefaultTextEncodingName("GBK");//设置文件编码
        settings.setLoadsImagesAutomatically(true);//自动加载图片
        settings.setDomStorageEnabled(true);//启用DOM存储

        // Loading the URL here and returning true keeps link clicks from leaving the app;
        // subclasses may replace this client.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
