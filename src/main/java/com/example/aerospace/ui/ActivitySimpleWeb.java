/*
 * Shows an HTML string passed through the intent in the base web view, with a compact single-line
 * title; create builds the launching intent.
 */
package com.example.aerospace.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

@Deprecated
public class ActivitySimpleWeb extends ActivityBaseWebView {

    private String title, content, contentId;

    /**
     * The content extra is added only when non-empty, so onCreate's emptiness check leaves the
     * page blank when there is no content.
     */
    public static Intent create(Context context, String id, String title, String content) {
        Intent intent = new Intent(context, ActivitySimpleWeb.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A 30 minimum font size keeps small page text readable; the 14-size single-line title
        // keeps long titles to one line.
        webView.getSettings().setMinimumFontSize(30);
        toolbar_title.setTextSize(14);
        toolbar_title.setSingleLine(true);
        contentId = getIntent().getStringExtra("id");
        setToolbar_title(getIntent().getStringExtra("title"));
        if (!TextUtils.isEmpty(content = getIntent().getStringExtra("content"))) {
            // The HTML is loaded from the string with no base URL, so nothing is fetched from a
            // page address.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

}
