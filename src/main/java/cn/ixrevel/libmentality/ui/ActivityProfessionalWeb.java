/*
 * Opens the scale's test page in the base web view, titled with the name extra. Both testUrl and
 * name come from the intent that ActivityProfessionalIntro builds.
 */
package cn.ixrevel.libmentality.ui;

import android.os.Bundle;

/**
 * @function 专业评估量表浏览量表
 */
public class ActivityProfessionalWeb extends ActivityBaseWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasToolBar=false;
        super.onCreate(savedInstanceState);
        String testUrl = getIntent().getExtras().getString("testUrl");
        String name = getIntent().getExtras().getString("name");
        toolbar_title.setText(name);
        webView.loadUrl(testUrl);
    }
}
