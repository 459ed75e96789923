/*
 * Lists worker-profile entries from a fixed endpoint. Paging and parsing come from
 * ActivityBaseRefresh, and this class supplies the URL, the parse class and a row adapter.
 * changeSomething sets the title and builds the adapter, getParams adds no extra fields, and each
 * row shows the name, honorary title, company with position, deeds and the first photo.
 */
package com.example.aerospace.ui.mien;

import android.text.TextUtils;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.WorkerMienModel;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;

/**
 * 职工风采
 */
public class ActivityWorkerMien extends ActivityBaseRefresh<WorkerMienModel> {

    @Override
    protected void changeSomething() {
        setToolbar_title(R.string.me_fengcai);
        adapter = new MySimpleRvAdapter<WorkerMienModel>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, WorkerMienModel model) {
                holder.setText(R.id.tv_name, model.getE_name());
                holder.setText(R.id.tv_title, model.getE_honorary_title());
                // Company and position are joined with one space into a single label.
                holder.setText(R.id.tv_company, model.getE_company() + " " + model.getE_position());
                holder.setText(R.id.tv_deeds, model.getE_deeds());
                // 照片为逗号分隔的地址，取第一张
                String photos = model.getE_user_photos();
                // The photos field holds comma-separated addresses; for example "a.jpg,b.jpg"
                // gives "a.jpg". An empty or null field passes an empty string to the image view.
                holder.setImageUri(R.id.iv_head, TextUtils.isEmpty(photos) ? "" : photos.split(",")[0], Utils.getPicOption());
            }

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_worker_mien;
            }
        };
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // The base class's params go out unchanged, so the list request carries only what the base
        // adds.
        return params;
    }

    @Override
    protected Class<WorkerMienModel> getParseClass() {
        return WorkerMienModel.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST + "/workerMien/getWorkerMienList";
    }
}
