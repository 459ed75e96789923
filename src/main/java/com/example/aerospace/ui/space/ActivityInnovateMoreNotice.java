/*
 * Shows a paged list of notices and activities whose endpoint and filter depend on the "dataId"
 * and "source" intent extras. When dataId is "20", getUrl picks the fund notice endpoint.
 * Otherwise a source of "10000" or "1000" picks its own endpoint, and any other source falls back
 * to queryPPExerciseList.
 */
package com.example.aerospace.ui.space;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.NoticeManageModel;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.ui.ActivityWebComment;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;

public class ActivityInnovateMoreNotice extends ActivityBaseRefresh<NoticeManageModel> {
    private String id;
    private String source;
    @Override
    protected void changeSomething() {
        setToolbar_title("活动通知");

        // id must be present because getParams and getUrl call equals on it. source is read only
        // when id is not "20", so an intent carrying just dataId "20" works.
        id = getIntent().getStringExtra("dataId");
        source = getIntent().getStringExtra("source");

        adapter = new MySimpleRvAdapter<NoticeManageModel>() {
            @Override
            public int layoutId(int viewType) {
                return R.layout.item_fund_notice;
            }

            @Override
            public void handleData(MyRvViewHolder h, final int position, NoticeManageModel data) {
                h.setImageUri(R.id.iv_notice_pic, data.exerciseImage);
                h.setText(R.id.tv_title, data.exerciseTitle);
                h.setText(R.id.tv_date, Utils.getDate(data.createDate));

                // Types 4, 5, 6, 8 and 22 replace the title set above with the notice prefix, and
                // every other type gets the activity prefix.
                if (data.exerciseType == 4 || data.exerciseType == 5 || data.exerciseType == 6 || data.exerciseType == 8 || data.exerciseType == 22) {
                    h.setText(R.id.tv_title, "[通知]" + data.exerciseTitle);
                } else {
                    h.setText(R.id.tv_title, "[活动]" + data.exerciseTitle);
                }
            }
        };

        adapter.setmOnRvItemClickListener(new MySimpleRvAdapter.OnRvItemClickListener<NoticeManageModel>() {
            @Override
            public void onItemClick(int position, NoticeManageModel data) {
                // The screen's own dataId is passed as the last argument to createCk.
                startActivity(ActivityWebComment.createCk(ActivityInnovateMoreNotice.this, data.exerciseTitle, data.id, data.exerciseType, id));
            }
        });
    }

    @Override
    protected Class<NoticeManageModel> getParseClass() {
        return NoticeManageModel.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // For example, id "20" adds nothing, and source "1000" with id "7" adds ckId=7. Any other
        // source with id "7" adds ckType=7.
        if (!id.equals("20")) {
            if(source.equals("1000")){
                params.addBodyParameter("ckId", id);
            }else {
                params.addBodyParameter("ckType", id);
            }

        }


        return params;
    }

    @Override
    public String getUrl() {
        if (id.equals("20")) {
            return Http.HOST + Http.getCkCXJJExercise;
        }else if(source.equals("10000")){
            return Http.HOST + Http.getCKSYExercise;
        }else if(source.equals("1000")){
            return Http.HOST + Http.getCkTeamExerciseByCkId;
        }
        return Http.HOST + Http.queryPPExerciseList;
    }
}
