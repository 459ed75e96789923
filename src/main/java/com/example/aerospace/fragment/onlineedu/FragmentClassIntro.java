/*
 * Shows an online class's description in an expandable header above its catalog of lessons, and
 * tracks which lesson is selected. Lessons are requested by classId with a page size of 10000, and
 * each row shows a title and a formatted duration. Tapping a new row posts that ClassIntroCatalog
 * on EventBus under the tag "updateVideoUrl", and so does the first bind. The selected row's title
 * is drawn in the primary colour.
 */
package com.example.aerospace.fragment.onlineedu;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ClassIntro;
import com.example.aerospace.bean.ClassIntroCatalog;
import com.example.aerospace.fragment.FragmentBaseRefresh;
import com.example.aerospace.utils.Utils;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class FragmentClassIntro extends FragmentBaseRefresh<ClassIntroCatalog> {
    ClassIntro data;
    ExpandableTextView tv_intro;
    /**
     * Index of the selected row; it stays -1 until the first bind picks one.
     */
    private int current = -1;

    @Override
    public void changeSomething() {
        data = (ClassIntro) getActivity().getIntent().getSerializableExtra("data");
        // Without a class there is nothing to load, so the activity is closed and the adapter is
        // never built.
        if (data == null) {
            getActivity().finish();
            return;
        }
        pageSize = 10000;
        base_rv.setBackgroundResource(R.color.white);
        base_rv.removeItemDecoration(spaceItemDecoration);
        adapter = new MySimpleRvAdapter<ClassIntroCatalog>() {
            @Override
            public int layoutId(int type) {
                return R.layout.item_class_intro;
            }

            @Override
            public void handleData(MyRvViewHolder holder, final int position, final ClassIntroCatalog data) {
                // The connecting lines are hidden at the ends. getItemCount includes the one
                // header, so the last lesson is at getItemCount() - 2. With five lessons the count
                // is 6, and row 4 hides its bottom line.
                holder.getView(R.id.top_line).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                holder.getView(R.id.bottom_line).setVisibility(position == getItemCount() - 2 ? View.INVISIBLE : View.VISIBLE);
                holder.setText(R.id.tv_catalog_name, data.getClass_title());
                holder.setText(R.id.tv_duration, Utils.formatTimeDuration(data.getVideoTime()));
                final TextView tv_catalog_name = (TextView) holder.getView(R.id.tv_catalog_name);
                holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already selected does nothing. Tapping another
                        // row redraws every row to move the highlight and posts that lesson.
                        if (position != current) {
                            current = position;
                            notifyDataSetChanged();
                            EventBus.getDefault().post(data, "updateVideoUrl");
                        }
                    }
                });
                //默认选第一个
                if (current == -1) {
                    // Only the first bind sees -1. It sets current to 0 and posts the item of the
                    // row being bound, without calling notify.
                    current = 0;
                    EventBus.getDefault().post(data, "updateVideoUrl");
                }
                if (position == current) {
                    tv_catalog_name.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    tv_catalog_name.setTextColor(Color.parseColor("#333333"));
                }
            }
        };
        adapter.addHeader(getHead());
    }

    private View getHead() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_online_edu_intro, base_rv, false);
        tv_intro = (ExpandableTextView) view.findViewById(R.id.tv_intro);
        tv_intro.setText(data.getType_desc());
        return view;
    }

    @Override
    public Class<ClassIntroCatalog> getParseClass() {
        return ClassIntroCatalog.class;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        params.addBodyParameter("classId", data.getId() + "");
        return params;
    }


    @Override
    public String getUrl() {
        return Http.HOST + Http.getClassInfoById;
    }
}
