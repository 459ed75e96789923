/*
 * Shows the ranked results of one vote catalog in a 24-span grid. The first three results sit side
 * by side as a podium, and every later result takes a full row. The catalog arrives parcelled
 * under "data"; its id goes into the request, and its status and times drive the countdown text.
 * listChange moves the list's first item into the middle podium cell, and the binder swaps the
 * first two rank labels so each item keeps its own number.
 */
package com.example.aerospace.ui.vote;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.VoteCatalog;
import com.example.aerospace.bean.VoteResultBean;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.vote_search_layout)
public class ActivityVoteResult extends ActivityBaseRefresh<VoteResultBean> {

    @ViewInject(R.id.tv_vote_time)
    private TextView tv_vote_time;
    private VoteCatalog voteCatalog;
    /**
     * Image heights for the three podium cells, filled at the end of changeSomething from the
     * screen width.
     */
    private int[] widths = new int[3];

    @Override
    protected void changeSomething() {
        voteCatalog = getIntent().getParcelableExtra("data");
        setToolbar_title(voteCatalog.exam_name);
        initTime();
        // Raising the page size to 20000 lets one request ask for up to that many results.
        pageSize = 20000;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 24);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Spans 8, 9 and 7 add up to 24, so the first three items share one row with the
                // widest cell in the middle. Every later position fills a whole row.
                switch (position) {
                    case 0:
                        return 8;
                    case 1:
                        return 9;
                    case 2:
                        return 7;
                    default:
                        return 24;
                }
            }
        });
        layoutManager = gridLayoutManager;
        base_rv.setLayoutManager(gridLayoutManager);
        adapter = new MySimpleRvAdapter<VoteResultBean>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, VoteResultBean model) {
                ImageView iv_vote_pic = (ImageView) holder.getView(R.id.iv_vote_pic);
                // Only the podium cells use the head layout, so only they get a computed height,
                // indexed by position 0 to 2.
                if (position < 3) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_vote_pic.getLayoutParams();
                    params.height = widths[position];
                    iv_vote_pic.setLayoutParams(params);
                }
                holder.setImageUri(R.id.iv_vote_pic, model.getExamination_img(), Utils.getPicOption());
                holder.setText(R.id.tv_vote_name, model.getExamination_name());
                // first place sits in the middle of the podium, so ranks of the first two slots are swapped
                if (position == 0) {
                    position = 1;
                } else if (position == 1) {
                    position = 0;
                }
                // Example: for the list [B, A, C, D] produced by listChange, position 0 shows #2,
                // position 1 shows #1, and the rest show #3 and #4.
                holder.setText(R.id.tv_vote_rank, "#" + (position + 1));
                holder.setText(R.id.tv_vote_count, model.getCountR() + "");
            }

            @Override
            public int layoutId(int viewType) {
                if(viewType==-1){
                    return R.layout.item_vote_result_head;
                }
                return R.layout.vote_search_item;
            }

            @Override
            public int getItemViewType(int position) {
                if(position<3){
                    return -1;
                }
                return 0;
            }
        };
        Resources resources = getResources();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        int fullPadding = resources.getDimensionPixelSize(R.dimen.dp10)*2;
        widthPixels = widthPixels - fullPadding;
        // Multiplying before dividing keeps integer precision. Example: a 1080 px screen with dp10
        // at 30 px gives fullPadding 60 and widthPixels 1020, so the heights are 280, 322 and 237.
        widths[0] = 8 * widthPixels / 24 - fullPadding;
        widths[1] = 9 * widthPixels / 24 - fullPadding;
        widths[2] = 7 * widthPixels / 24 - fullPadding;
    }

    private void initTime() {
        // Integer division drops partial days, so 36 hours left shows 1 and anything under a day
        // shows 0. Any status other than 1 to 3 leaves the text as laid out.
        long dayMillis = 24 * 60 * 60 * 1000L;
        switch (voteCatalog.exam_status) {
            case 1:
                tv_vote_time.setText("距离投票开始还有" + (voteCatalog.exam_starttime - System.currentTimeMillis()) / dayMillis + "天");
                break;
            case 2:
                tv_vote_time.setText("距离投票结束还有" + (voteCatalog.exam_endtime - System.currentTimeMillis()) / dayMillis + "天");
                break;
            case 3:
                tv_vote_time.setText("投票已结束");
                break;
        }
    }

    @Override
    protected Class<VoteResultBean> getParseClass() {
        return VoteResultBean.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("eapexamId", voteCatalog.id + "");
        params.addBodyParameter("sort", "true");
        return params;
    }

    @Override
    public String getUrl() {
        String url = Http.HOST + "/eapexamination/getEapExaminationList";
        // The cache key includes page, size and catalog id, so each catalog's results are cached
        // apart. voteCatalog must already be set when this runs.
        baseRefreshCallback.cacheKey = url + "_" + pageNum + "_" + pageSize + "_" + "eapexamId" + voteCatalog.id;
        return url;
    }

    @Override
    public void listChange() {
        if (lists.size() > 1) {
            // Example: [A, B, C, D] becomes [B, A, C, D], which puts A in the 9-span middle cell.
            // A list with one item or none is left as it is.
            VoteResultBean remove = lists.remove(1);
            lists.add(0, remove);
        }
    }

}
