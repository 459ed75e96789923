/*
 * Shows one lawyer's details, taken from the serializable "data" extra, and lets the user send
 * that lawyer a consultation question. onCreate fills the name, expertise text and photo from the
 * extra and then calls getLawyerInfo. That call fetches a fuller record from the server, replaces
 * the data field with it and loads its HTML description into the WebView. submit_ask reads the id
 * from whichever record data holds at that moment.
 */
package com.example.aerospace.ui.laws;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.LawyerEntity;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 律师区-律师详情--activity
 */
@ContentView(R.layout.activity_lawyer_intro)
public class ActivityLawyerIntro extends ActivityBase {

    @ViewInject(R.id.iv_lawyer_head)
    private ImageView iv_head;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_tuanjs)
    private TextView tv_tuanjs;

    @ViewInject(R.id.ed_member)
    private EditText ed_member;

    @ViewInject(R.id.wv_tuanjs)
    private WebView wv_tuanjs;

    LawyerEntity data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasToolBar = false;
         super.onCreate(savedInstanceState);
        // Without the extra there is nothing to show, so the screen closes and returns before any
        // view is filled or any request is sent.
        data = (LawyerEntity) getIntent().getSerializableExtra("data");
        if (data == null) {
            finish();
            return;
        }
        setToolbar_title(data.getLowHelpName());

        tv_name.setText(getString(R.string.format_name_type, data.getLowHelpName(), data.getTypeName()));
        // Concatenating with "" turns the value into a String, so a null description shows as the
        // text "null".
        tv_tuanjs.setText("" + data.getLowHelpGoodatDesc());
        ImageLoader.getInstance().displayImage(data.getLowHelperPhoto(), iv_head, Utils.getHeaderOption());
        // Runs after the header is filled from the extra, so the name and photo appear before the
        // network reply arrives.
        getLawyerInfo();
    }

    @Event(R.id.btn_lawyer_ask)
    private void lawyer_ask_click(View v) {
        submit_ask();
    }

    /**
     * Input that is empty or only whitespace shows a toast and sends nothing; a successful post
     * closes the screen.
     */
    private void submit_ask() {
        String ask = ed_member.getText().toString().trim();
        if (TextUtils.isEmpty(ask)) showToast("咨询内容不能为空");
        else {
            RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/addAdvisory");
            // The lawyer id and autoReply go in the query string, while the question text and type
            // go in the request body.
            params.addQueryStringParameter("lowHelperId", "" + data.getId());
            params.addQueryStringParameter("autoReply", "");
            params.addBodyParameter("advisoryContent", ask);
            params.addBodyParameter("type", "0");
            x.http().post(params, new DefaultCallBack(this) {
                @Override
                public void handData(String data) {
                    showToast("提交成功");
                    ActivityLawyerIntro.this.finish();
                }
            });
        }
    }

    /**
     * Expects a JSON array and uses only its first element. An empty array or a parse error leaves
     * the extra's record in place and the WebView blank.
     */
    private void getLawyerInfo() {
        RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/getLowHelperDetail");
        params.addBodyParameter("lowHelperId", "" + data.getId());
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String data) {
                try {
                    ArrayList<LawyerEntity> arrayList = GsonTools.fromJsonArray(data, LawyerEntity.class);
                    if (arrayList != null && arrayList.size() > 0) {
                        ActivityLawyerIntro.this.data = arrayList.get(0);
                        // Shrinks the WebView text to 70 percent of its default size.
                        wv_tuanjs.getSettings().setTextZoom(70);
                        wv_tuanjs.loadDataWithBaseURL(null, ActivityLawyerIntro.this.data.getLowHelpDesc(), "text/html", "utf-8", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The WebView is destroyed inside a try block, so an exception there is printed and
     * super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            wv_tuanjs.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
