/*
 * Introduces one assessment scale before the user takes it. onCreate reads the EvaluationModel
 * from the intent and shows its name and icon. postHttp then loads the scale details from the
 * model's detail URL. A code of "0" sends the parsed EapClientActionModel to setData, which fills
 * the title, the end time and the HTML description and arms the start button. The button opens
 * ActivityProfessionalWeb with the scale's test URL and name.
 */
package cn.ixrevel.libmentality.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.ixrevel.libmentality.R;
import cn.ixrevel.libmentality.bean.EapClientActionModel;
import cn.ixrevel.libmentality.bean.EvaluationModel;
import cn.ixrevel.libmentality.util.LibUtils;
import cn.ixrevel.libmentality.widget.CircleImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @function 专业评估里面具体量表介绍
 */
public class ActivityProfessionalIntro extends ActivityBase {
    private TextView eva_title, eva_content;
    private Button eva_question;
    private WebView eva_web;
    private CircleImageView eva_icon;
    EvaluationModel data;
    private String detailUrl;

    @Override
    public int getLayoutID() {
        return R.layout.activity_professional_intro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        postHttp();
    }

    public void init() {
        data = (EvaluationModel) getIntent().getSerializableExtra("data");
        // Without a model there is nothing to describe, so the screen is closed.
        if (data == null) {
            finish();
            return;
        }
        setToolbar_title(data.getEvaluationName());
        detailUrl = data.getDetailUrl();
        eva_title = (TextView) findViewById(R.id.eva_title);
        eva_content = (TextView) findViewById(R.id.eva_content);
        eva_question = (Button) findViewById(R.id.eva_question);
        eva_icon = (CircleImageView) findViewById(R.id.eva_icon);
        eva_web = (WebView) findViewById(R.id.eva_web);
        //处理出img
        String img = data.getEvaluationImg();
        // One host name in the image address is swapped for another before the image is loaded.
        img = img.replace("media.example", "client.example");
        ImageLoader.getInstance().displayImage(img, eva_icon, LibUtils.getHeaderOption());
    }


    /**
     * 设置数据
     */
    private void setData(final EapClientActionModel data) {
        toolbar_title.setText(data.getEvaluationName());
        //设置内容
        eva_title.setText(data.getEvaluationName());
        // The text under the title shows the scale's end time, taken from the detail response.
        eva_content.setText(data.getEndTime());
        // The HTML is loaded with no base URL, so only absolute links inside the description can
        // resolve.
        eva_web.loadDataWithBaseURL(null, data.getEvaluationDescription(), "text/html", "utf-8", null);
        //设置监听
        eva_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // testUrl and name are the extras ActivityProfessionalWeb reads to load the page
                // and set its title.
                Intent intent = new Intent(ActivityProfessionalIntro.this, ActivityProfessionalWeb.class);
                intent.putExtra("testUrl", data.getTestUrl());
                intent.putExtra("name", data.getEvaluationName());
                startActivity(intent);
            }
        });
    }

    public void postHttp() {
        RequestParams params = LibUtils.getParams(detailUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LogUtil.i(result);
                    JSONObject object = new JSONObject(result);
                    // code is compared as text, so a numeric 0 and a string "0" both pass. Any
                    // other code is dropped silently, with no toast, unlike in onError.
                    if (!TextUtils.equals("0", object.getString("code"))) {
                        return;
                    }
                    EapClientActionModel da = new Gson().fromJson(object.getString("data"), EapClientActionModel.class);
                    setData(da);
                } catch (Exception e) {
                    // A parse failure is only logged, and the start button then never gets a
                    // listener.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("连接服务器异常");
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
