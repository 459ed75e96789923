/*
 * Lists vote catalogs from the getEapEnterList endpoint in a refreshable list, passing the request
 * parameters through unchanged and parsing each item as VoteCatalog. After each list change the
 * items are sorted by exam_status, and a section label is set on the first unfinished item and the
 * first finished item; the row binder shows that label above those rows. Tapping a row opens
 * ActivityVoteDescription with the tapped catalog under the "model" key, using request code 521.
 */
package com.example.aerospace.ui.vote;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.adapter.SpaceItemDecoration;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.VoteCatalog;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.xutils.http.RequestParams;

@Deprecated
public class ActivityVoteCatalogList extends ActivityBaseRefresh<VoteCatalog> implements
        MySimpleRvAdapter.OnRvItemClickListener<VoteCatalog> {

    @Override
    protected void changeSomething() {
        srf_layout.setBackgroundColor(Color.parseColor("#ffffff"));
        setToolbar_title(R.string.choose);
        // The inherited decoration is removed first so its offsets do not stack with the new one.
        base_rv.removeItemDecoration(spaceItemDecoration);
        base_rv.addItemDecoration(new SpaceItemDecoration(15).noColor());
        adapter = new MySimpleRvAdapter<VoteCatalog>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, VoteCatalog model) {

                holder.setText(R.id.exam_name, model.exam_name);
                holder.setText(R.id.countr, "参与人数：" + model.countR);
                holder.setImageUri(R.id.exam_img, model.exam_img, Utils.getPicOption());
                // Status 1 shows the start date, and statuses 2 and 3 show the end date, with
                // epoch milliseconds formatted as yyyy-MM-dd. Any other status sets neither text.
                switch (model.exam_status) {
                    case 1:
                        holder.setText(R.id.tv_state, "未开始");
                        holder.setText(R.id.exam_endtime, "开始日期 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(model.exam_starttime)));
                        break;
                    case 2:
                        holder.setText(R.id.tv_state, "进行中");
                        holder.setText(R.id.exam_endtime, "投票截止 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(model.exam_endtime)));
                        break;
                    case 3:
                        holder.setText(R.id.tv_state, "已结束");
                        holder.setText(R.id.exam_endtime, "投票截止 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(model.exam_endtime)));
                        break;
                }
                // A row shows the header only when its type_show is non-empty, and listChange sets
                // that field on at most two rows.
                if (TextUtils.isEmpty(model.type_show)) {
                    holder.setViewGone(R.id.tv_title_show);
                } else {
                    holder.setTextVisible(R.id.tv_title_show, model.type_show);
                }
            }

            @Override
            public int layoutId(int viewType) {
                return R.layout.legal_list_work_item;
            }
        };
        adapter.setmOnRvItemClickListener(this);
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    @Override
    protected Class<VoteCatalog> getParseClass() {
        return VoteCatalog.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/eapexam/getEapEnterList";
    }



    @Override
    public void onItemClick(int position, VoteCatalog data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", data);
        startActivityForResult(new Intent(this, ActivityVoteDescription.class).putExtras(bundle), 521);
    }

    @Override
    public void listChange() {
        // An ascending sort puts statuses 1 and 2 before status 3, and the labelling loop below
        // depends on that order.
        Collections.sort(lists, new TypeComparator());
        // Example: statuses [3,1,2,3] sort to [1,2,3,3]. The first item gets "进行中", the third gets
        // "已结束", and the loop stops. If the first item already has status 3, only that item is
        // labelled.
        int type = -1;
        for (VoteCatalog list : lists) {
            if (type == -1) {
                if (list.exam_status != 3) {
                    list.type_show = "进行中";
                    type = 2;
                } else {
                    list.type_show = "已结束";
                    break;
                }
            } else if (list.exam_status == 3) {
                list.type_show = "已结束";
                break;
            }
        }
    }

    public class TypeComparator implements Comparator<VoteCatalog> {
        @Override
        public int compare(VoteCatalog lhs, VoteCatalog rhs) {
            // The result is negative when lhs has the lower status. Collections.sort is stable, so
            // items with equal status keep their server order.
            return lhs.exam_status - rhs.exam_status;
        }
    }
}
