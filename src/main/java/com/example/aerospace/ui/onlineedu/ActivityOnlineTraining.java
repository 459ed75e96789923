/*
 * Shows the teacher class list loaded by the generic refresh base activity and opens the video
 * screen for a tapped class. It remembers the tapped row. When the video screen reports a
 * successful view with the "update_count_online" event, it adds one to that row's view count
 * locally instead of reloading.
 */
package com.example.aerospace.ui.onlineedu;

import android.content.Intent;

import com.example.aerospace.R;
import com.example.aerospace.adapter.MyRvViewHolder;
import com.example.aerospace.adapter.MySimpleRvAdapter;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.ClassIntro;
import com.example.aerospace.ui.ActivityBaseRefresh;
import com.example.aerospace.utils.Utils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.http.RequestParams;

//在线课堂界面
public class ActivityOnlineTraining extends ActivityBaseRefresh<ClassIntro> implements MySimpleRvAdapter.OnRvItemClickListener<ClassIntro> {
    @Override
    protected void changeSomething() {
        setToolbar_title(getIntent().getStringExtra("title"));
        // Each row shows the cover image with a gray placeholder, the class name, the teacher's
        // name and position, the formatted duration and the view count.
        adapter = new MySimpleRvAdapter<ClassIntro>() {
            @Override
            public void handleData(MyRvViewHolder holder, int position, ClassIntro data) {
                holder.setImageUri(R.id.he_img, data.getType_img(), Utils.getPicOption(R.drawable.default_gray_color_pic));
                holder.setText(R.id.he_title, data.getType_name());
                holder.setText(R.id.video_speaker, data.getTeacher_name());
                holder.setText(R.id.video_subject, data.getTeacher_position());
                holder.setText(R.id.video_time, Utils.formatTimeDuration(data.getVideoTime()));         // 视频时长
                holder.setText(R.id.tv_num, data.getViewCount()+"人已观看");
            }

            @Override
            public int layoutId(int viewType) {
                return R.layout.item_online_training_activity;
            }
        };
        adapter.setmOnRvItemClickListener(this);

        // Registered here and unregistered in onDestroy, so update_count can receive events while
        // the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected Class<ClassIntro> getParseClass() {
        return ClassIntro.class;
    }

    @Override
    public String getUrl() {
        return Http.HOST + Http.getTeacherClassList;
    }

    /**
     * Adds no extra parameters to the list request.
     */
    @Override
    public RequestParams getParams(RequestParams params) {
        return params;
    }

    /**
     * Index of the last tapped row, which the view-count update targets; starts at 0.
     */
    public int position_click;
    @Override
    public void onItemClick(int position, ClassIntro data) {
        position_click = position;
        startActivity(new Intent(this, ActivityOnlineEduVideo.class).putExtra("data",data));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 从ActivityOnlineEduVideo 更新view count*/
    @Subscriber(tag = "update_count_online")
    public void update_count(String s) {
        try {
            // The bounds check skips the update when the row is gone; with position_click 5 and
            // only 3 rows, nothing changes. Only the one row is redrawn.
            if (lists!=null&&position_click<lists.size()) {
                lists.get(position_click).setViewCount( lists.get(position_click).getViewCount()+1 );
                adapter.notifyItemChanged(position_click);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
