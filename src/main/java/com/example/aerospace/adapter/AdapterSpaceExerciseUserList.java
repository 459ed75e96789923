/*
 * Binds exercise participants into rows of the item_star_club_manager layout, used here in a
 * read-only form. Swiping is turned off, and the accept and refuse buttons are hidden. Each row
 * shows the avatar, sign-up time, name, phone and department.
 */
package com.example.aerospace.adapter;

import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.bean.ActivitySpaceExerciseUserListbean;
import com.example.aerospace.utils.TimeUtil;
import com.example.aerospace.utils.Utils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class AdapterSpaceExerciseUserList extends MySimpleRvAdapter<ActivitySpaceExerciseUserListbean> {
    @Override
    public void handleData(MyRvViewHolder holder, int position, final ActivitySpaceExerciseUserListbean data) {
        holder.setImageUri(R.id.iv_head,data.getUserPhoto(), Utils.getHeaderOption());
        SwipeMenuLayout swipeMenuLayout= (SwipeMenuLayout) holder.getView(R.id.swipe_layout);
        // Disabling swipe keeps the layout's swipe menu from being revealed on these rows.
        swipeMenuLayout.setSwipeEnable(false);
        // The time text joins two TimeUtil renderings of addTime with two spaces.
        holder.setText(R.id.exercise_time_tv, TimeUtil.getStringNowDates(data.getAddTime()) + "  " + TimeUtil.getAppointTime(data.getAddTime()));
        holder.setText(R.id.tv_name, data.getUserName());
        holder.setText(R.id.tv_phone, data.getUserPhone());
        holder.setText(R.id.tv_department, data.getUserDept());
        // Hidden on every bind, so recycled rows never show the accept or refuse buttons.
        holder.getView(R.id.btn_accept).setVisibility(View.GONE);
        holder.getView(R.id.btn_refuse).setVisibility(View.GONE);
    }

    @Override
    public int layoutId(int viewType) {
        return R.layout.item_star_club_manager;
    }
}
