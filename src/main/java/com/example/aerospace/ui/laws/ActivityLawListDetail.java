/*
 * Shows one law entry, identified by the "lowId" string extra that ActivityLawsList sends. init
 * sets up a horizontal helper list with an empty adapter. postHttp then posts the id to the
 * getLowDetail endpoint and parses the reply with Gson. The callback fills the description
 * WebView, the toolbar title and the helper list. Tapping a helper opens ActivityLawyerIntro with
 * that helper as the "data" extra. init has to run first, because the callback writes into the
 * adapter it creates and sends the lowId it reads.
 */
package com.example.aerospace.ui.laws;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.LawListDetail;
import com.example.aerospace.bean.LawyerEntity;
import com.example.aerospace.inner.DefaultCallBack;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_law_list_detail)
public class ActivityLawListDetail extends ActivityBase implements MySimpleRvAdapter.OnRvItemClickListener<LawyerEntity> {

    @ViewInject(R.id.web_lowDesc)
    private WebView web_lowDesc;
    @ViewInject(R.id.web_lowContent)
    private WebView web_lowContent;
    @ViewInject(R.id.rv)
    private RecyclerView rv;

    /**
     * Set in init from the intent, and sent as the query parameter of the detail request.
     */
    private String lowId;

    MySimpleRvAdapter<LawyerEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: postHttp needs lowId and the adapter, and init sets up both.
        init();
        postHttp();
    }

    private void init() {
        lowId = getIntent().getExtras().getString("lowId");
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts empty. Rows appear only when the detail response calls setLists.
        rv.setAdapter(adapter = new MySimpleRvAdapter<LawyerEntity>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, LawyerEntity lawyerEntity) {
                holder.setImageUri(R.id.iv_lawyer_head, lawyerEntity.getLowHelperPhoto(), Utils.getHeaderOption());
                holder.setText(R.id.tv_lawyer_name, lawyerEntity.getLowHelpName());
            }

            @Override
            public int layoutId(int position) {
                return R.layout.item_law_detail;
            }
        });
        // This activity's onItemClick handles taps on helpers.
        adapter.setmOnRvItemClickListener(this);
    }

    private void postHttp() {
        RequestParams params = Utils.getParams(Http.HOST + "/tblAdvisory/getLowDetail");
        // Sent in the query string, even though the request is a POST.
        params.addQueryStringParameter("lowId", lowId);
        x.http().post(params, new DefaultCallBack(this) {
            @Override
            public void handData(String result) {
                try {
                    LawListDetail lawListDetail = new Gson().fromJson(result, LawListDetail.class);
                    // Loads the HTML description with no base URL, so relative links and images in
                    // it have nothing to resolve against.
                    web_lowDesc.loadDataWithBaseURL(null, lawListDetail.getLowDesc(), "text/html", "utf-8", null);
                    setToolbar_title(lawListDetail.getLowTitle());
                    // Replaces the adapter's list with the helpers from the detail response.
                    adapter.setLists(lawListDetail.getLowHelperList());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, LawyerEntity lawyerEntity) {
        // Passes the whole helper object as the "data" extra, the same way ActivityLawTeam does.
        startActivity(new Intent(this, ActivityLawyerIntro.class).putExtra("data", lawyerEntity));
    }
}
