/*
 * Shows one exercise notice as HTML in a web view, with text zoomed to 250 percent. It fetches the
 * notice by the id from its intent and loads the exerciseContent field. The toolbar keeps the
 * title passed by the caller.
 */
package com.example.aerospace.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
public class ActivityBannerWeb extends ActivityBaseWebView {

    /**
     * Builds the launch intent; the id extra is the notice id sent to the server.
     */
    public static Intent create(Context context,String id,String title){
        Intent intent = new Intent(context,ActivityBannerWeb.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        return intent;
    }

    private String contentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentId = getIntent().getStringExtra("id");
        toolbar_title.setTextSize(16);
        //设置字体大小
        webView.getSettings().setTextZoom(250);
        setToolbar_title(getIntent().getStringExtra("title"));
        getExerciseNotice();
    }

    public void getExerciseNotice(){
        // Both type parameters are sent as the fixed value 101, next to the id.
        RequestParams params = Utils.getParams(Http.HOST+Http.getExerciseNotice);
        params.addBodyParameter("IntoType", "101");
        params.addBodyParameter("infoTypeCom", "101");
        params.addBodyParameter("Id", contentId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("result=="+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A non-zero code leaves the page blank; a missing field throws, and the
                    // exception is only printed.
                    if(object.getInt("code")!=0)
                        return;
                    String info = object.getJSONObject("data").getString("exerciseContent");
                    // A null base URL gives relative links in the HTML no site to resolve against.
                    webView.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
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
