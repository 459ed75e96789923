/*
 * Shows one banner in a web view. The caller's title appears first, then the banner is fetched by
 * id and its own title replaces it. The banner type decides whether the content is loaded as a URL
 * or rendered as inline HTML.
 */
package com.example.aerospace.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.utils.Utils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_base_web)
public class ActivityBannerAero extends ActivityBaseWebView {


    /**
     * Builds the launch intent; id and title are the extras that onCreate reads.
     */
    public static Intent create(Context context,String id,String title){
        Intent intent = new Intent(context,ActivityBannerAero.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        return intent;
    }

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        toolbar_title.setTextSize(16);
        setToolbar_title(getIntent().getStringExtra("title"));
        getExerciseNotice();
    }

    public void getExerciseNotice(){
        RequestParams params = Utils.getParams(Http.HOST+"/banner/getOneBanner");
        params.addBodyParameter("id", id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("result=="+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A non-zero code leaves the screen with only the passed title and no page.
                    if(object.getInt("code")!=0)
                        return;
                    String info = object.getJSONObject("data").getString("bannerContent");
                    int type = object.getJSONObject("data").getInt("banner_type");

                    setToolbar_title(object.getJSONObject("data").getString("banner_title"));
                    // Type 501 treats the content as a URL, and type 500 renders it as HTML at 250
                    // percent text zoom; empty content or any other type leaves the web view
                    // empty.
                    if (!TextUtils.isEmpty(info)){
                        if (501==type) {
                            webView.loadUrl(info);
                        }else if (500==type){
                            webView.getSettings().setTextZoom(250);
                            webView.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("error==="+ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
