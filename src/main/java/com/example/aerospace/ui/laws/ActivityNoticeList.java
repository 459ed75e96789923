/*
 * Paged notice list whose category comes from the integer extra "exerciseType". changeSomething
 * runs during setup: it reads the user id and type, sets a title for known types and builds the
 * adapter. The refresh base class then loads pages from getUrl with getParams and parses them as
 * SimpleNoticeModel. Tapping an item opens its web comment page and may award points.
 */
package com.example.aerospace.ui.laws;

import android.content.Context;
import android.content.Intent;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.SimpleNoticeModel;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.ui.ActivityWebComment;
import com.example.aerospace.utils.AddScoreUtils;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;

/**
 * 通知列表（消息、文化长廊、社员福利等）
 */
@ContentView(R.layout.base_recycler_activity)
public class ActivityNoticeList extends ActivityBaseRefresh<SimpleNoticeModel> implements MySimpleRvAdapter.OnRvItemClickListener<SimpleNoticeModel> {
    private int exerciseType;
    String userID;

    /**
     * Builds the intent that carries the category, e.g. createBy(ctx, 13) opens the law-news list.
     */
    public static Intent createBy(Context context, int exerciseType) {
        Intent intent = new Intent(context, ActivityNoticeList.class);
        intent.putExtra("exerciseType", exerciseType);
        return intent;
    }

    @Override
    protected void changeSomething() {
        // Read once during setup and sent as "id" with every page request.
        userID = "" + SpUtils.getUserInfo().getUserId();
        // Defaults to 0 when the extra is missing. Types 0 and any value other than 3, 1001, 1002
        // or 13 match no case, so this code sets no title for them.
        exerciseType = getIntent().getIntExtra("exerciseType", 0);
        switch (exerciseType) {
            case 3:
                setToolbar_title(R.string.title_list_news_main);
                break;

            case 1001:
                setToolbar_title("文化长廊");
                break;

            case 1002:
                setToolbar_title("社员福利");
                break;
            case 13:
                setToolbar_title(R.string.title_laws_news);
                break;
        }
        adapter = new MySimpleRvAdapter<SimpleNoticeModel>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, SimpleNoticeModel item) {
                holder.setImageUri(R.id.iv_pic, item.getExerciseImage(), Utils.getPicOption());
                // The add-score tag is visible only when addScoreFlag is 1 and gone for any other
                // value.
                holder.setViewVisibleGone(R.id.iv_tag_add_score, item.addScoreFlag == 1);

                holder.setText(R.id.tv_title, item.getExerciseTitle());
                holder.setText(R.id.tv_date, item.getCreateDate());
                // The counts are turned into strings before they are shown.
                holder.setText(R.id.tv_browser, "" + item.read_count);
                holder.setText(R.id.tv_vote, "" + item.vote_count);
                holder.setText(R.id.tv_praise, "" + item.getLike_count());
            }

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_notice_list;
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    protected Class<SimpleNoticeModel> getParseClass() {
        return SimpleNoticeModel.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // Both values go in the query string, e.g. id=42&exerciseType=13 for user 42 viewing law
        // news.
        params.addQueryStringParameter("id", userID);
        params.addQueryStringParameter("exerciseType", "" + exerciseType);
        return params;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/exercise/getNoticeList";
    }

    @Override
    public void onItemClick(int position, SimpleNoticeModel item) {
        // The web page opens first. Points are then requested only for flagged items, on each tap.
        startActivity(ActivityWebComment.create(this, item.getExerciseTitle(), item.getId(), exerciseType, "0"));
        if (item.addScoreFlag == 1) AddScoreUtils.addScore(this, AddScoreUtils.ScoreAction.MUSIC_LOVE);

    }
}
