/*
 * Fills item_star_club_manager rows for StarClubMemberState members, taking position badge text
 * from the StarClubInfo passed in. With type 1 the rows show accept and refuse buttons. Otherwise
 * the member's user_role_union decides the badge and whether swipe-to-delete is allowed. Button
 * taps go to the actionClick callback with the bound position and member id, and are ignored while
 * no callback is set.
 */
package com.example.aerospace.adapter;

import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.bean.StarClubInfo;
import com.example.aerospace.bean.StarClubMemberState;
import com.example.aerospace.utils.Utils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class AdapterStarClubManager extends MySimpleRvAdapter<StarClubMemberState> {
    public int type;//1为待审核或无效的用户,0为已加入联盟的用户
    private boolean isManager;
    private StarClubInfo starClubInfo;

    /**
     * starClubInfo must be non-null whenever a joined-member row with role 1, 2 or 3 is bound,
     * because its user_position fields are read then.
     */
    public AdapterStarClubManager(int type, boolean isManager, StarClubInfo starClubInfo) {
        this.type = type;
        this.isManager = isManager;
        this.starClubInfo = starClubInfo;
    }


    @Override
    public int layoutId(int i) {
        return R.layout.item_star_club_manager;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final StarClubMemberState data) {
        holder.setImageUri(R.id.iv_head, data.user_photo, Utils.getHeaderOption());//头像
        holder.setText(R.id.tv_name, data.user_name);//名字
        holder.setText(R.id.tv_phone, data.user_phone);
        holder.setText(R.id.tv_department, data.dept_name);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_accept:
                        if (aClick != null) {
                            aClick.acceptClick(position, data.id);
                        }
                        break;
                    case R.id.btn_refuse:
                        if (aClick != null) {
                            aClick.refuseClick(position, data.id);
                        }
                        break;
                    case R.id.btn_delete:
                        if (aClick != null) {
                            aClick.deleteClick(position, data.id);
                        }
                        break;
                }
            }
        };

        // Only the buttons are set on this path. Swipe state and badge are not touched for review
        // rows.
        if (type == 1) {
            holder.getView(R.id.btn_accept).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn_refuse).setVisibility(View.VISIBLE);
            holder.getView(R.id.btn_delete).setVisibility(View.GONE);
            holder.setText(R.id.btn_accept, "通过");
            holder.setText(R.id.btn_refuse, "不通过");
            holder.getView(R.id.btn_accept).setOnClickListener(clickListener);//接受
            holder.getView(R.id.btn_refuse).setOnClickListener(clickListener);//拒绝
        } else {
            holder.getView(R.id.btn_accept).setVisibility(View.GONE);
            holder.getView(R.id.btn_refuse).setVisibility(View.GONE);
            // The space_line view's visibility depends on whether the member's role is 3.
            holder.setViewVisibleGone(R.id.space_line, data.user_role_union == 3);
            SwipeMenuLayout swipeLayout = (SwipeMenuLayout) holder.getView(R.id.swipe_layout);
            // Roles 1, 2 and 3 can never be swiped and show their title from starClubInfo. Role 1
            // gets the first badge background, while roles 2 and 3 share the green one. Every
            // other role has no badge, can be swiped only when isManager is true, and gets the
            // delete handler.
            switch (data.user_role_union) {
                case 1:
                    swipeLayout.setSwipeEnable(false);//不可滑动删除
                    holder.setTextVisible(R.id.tv_position, starClubInfo.user_position1);
                    holder.getView(R.id.tv_position).setBackgroundResource(R.drawable.star_club_manager_celect);
                    break;
                case 2:
                    swipeLayout.setSwipeEnable(false);//不可滑动删除
                    holder.setTextVisible(R.id.tv_position, starClubInfo.user_position2);
                    holder.getView(R.id.tv_position).setBackgroundResource(R.drawable.star_club_manager_celect_green);
                    break;
                case 3:
                    swipeLayout.setSwipeEnable(false);//不可滑动删除
                    holder.setTextVisible(R.id.tv_position, starClubInfo.user_position3);
                    holder.getView(R.id.tv_position).setBackgroundResource(R.drawable.star_club_manager_celect_green);
                    break;
                default:
                    swipeLayout.setSwipeEnable(isManager);//可滑动删除
                    holder.setViewGone(R.id.tv_position);
                    holder.getView(R.id.btn_delete).setOnClickListener(clickListener);//删除
            }
        }
    }

    /**
     * Receives accept, refuse and delete taps with the position and member id captured at bind
     * time.
     */
    public actionClick aClick;

    public void setaClick(actionClick aClick) {
        this.aClick = aClick;
    }

    public interface actionClick {
        void acceptClick(int position, String id);

        void refuseClick(int position, String id);

        void deleteClick(int position, String id);
    }
}
