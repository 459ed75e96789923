/*
 * Shows one banner's detail. The id from the intent is posted to the banner detail endpoint, and
 * the JSON reply is parsed into DeclaimerBannerModel. Its title and HTML content then fill the
 * toolbar and the inherited web view. Callers should build the intent with create, so the extra
 * key matches the one onCreate reads.
 */
package com.example.aerospace.ui.declaimer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.aerospace.app.Http;
import com.example.aerospace.bean.DeclaimerBannerModel;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBaseWebView;
import com.example.aerospace.utils.Utils;
import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
*轮播头部详情
*
* */
public class DeclaimerBannerDelActivity extends ActivityBaseWebView {
    /**
     * Parsed reply; it stays null until the request's callback runs.
     */
    private DeclaimerBannerModel banners;
    private int contentId;

    public static Intent create(Context context, int id) {
        Intent intent = new Intent(context, DeclaimerBannerDelActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when no "id" extra is given; that value is still posted.
        contentId = getIntent().getIntExtra("id", -1);
        postBannerDel();

        // The request is asynchronous, so these view settings are applied before the reply is
        // handled.
        webView.getSettings().setMinimumFontSize(50);
        toolbar_title.setTextSize(14.0F);
        toolbar_title.setSingleLine(true);

    }

    private void postBannerDel() {
        RequestParams rq = Utils.getParams(Http.HOST + "/banner/getBannerDetailById");
        LogUtil.i("banner_id===" + contentId);
        rq.addBodyParameter("id", contentId + "");
        x.http().post(rq, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                try {
                    // Gson returns null for an empty reply, which the following check turns into
                    // an early return.
                    banners = new Gson().fromJson(result,DeclaimerBannerModel.class);
                    if (banners == null) {
                        return;
                    }
                    setToolbar_title(banners.getBanner_title());
                    // Null or empty content leaves the web view unloaded; the HTML is loaded as a
                    // string with no base URL.
                    if (!TextUtils.isEmpty(banners.getBanner_content())) {
                        webView.loadDataWithBaseURL(null, banners.getBanner_content(), "text/html", "utf-8", null);
                    }
                } catch (Exception e) {
                    // Parse or view errors are only printed, leaving whatever had already been set
                    // on screen.
                    e.printStackTrace();
                }
            }
        });

    }
}
