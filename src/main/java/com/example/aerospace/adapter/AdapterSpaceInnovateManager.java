/*
 * Fills member rows of item_star_club_manager from SpaceInnovateMemberState with a head image,
 * name, phone and a department line. Known role codes replace the department line with a role
 * title. With type 1 the rows await review and show accept and refuse buttons. Other types list
 * joined members, and a manager sees a delete button on rows whose role is not 1, 2 or 9. Button
 * taps go to the actionClick set by setaClick, along with the bound position and the member id.
 */
package com.example.aerospace.adapter;

import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.bean.SpaceInnovateMemberState;
import com.example.aerospace.bean.SpaceInnovateSum;
import com.example.aerospace.utils.Utils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class AdapterSpaceInnovateManager extends MySimpleRvAdapter<SpaceInnovateMemberState> {

    public int type;//1为待审核或无效的用户,0为已加入联盟的用户
    private boolean isManager;
    private SpaceInnovateSum spaceInnovateSum;

    /**
     * datas chooses the wording of role 4 and role 9 titles. It is compared with equals, so it
     * must be non-null whenever a row with one of those roles is bound.
     */
    public AdapterSpaceInnovateManager(int type, boolean isManager, String datas) {
        this.type = type;
        this.isManager = isManager;
        this.datas=datas;
    }


    @Override
    public int layoutId(int i) {
        return R.layout.item_star_club_manager;
    }

    @Override
    public void handleData(MyRvViewHolder holder, final int position, final SpaceInnovateMemberState data) {
        holder.setImageUri(R.id.iv_head, data.user_photo, Utils.getHeaderOption());//头像
        // Only isManager decides swipe-to-delete here, whatever the type or role.
        SwipeMenuLayout swipeLayout = (SwipeMenuLayout) holder.getView(R.id.swipe_layout);
        if (isManager) {//是管理员
            swipeLayout.setSwipeEnable(true);//可滑动删除
        } else {
            swipeLayout.setSwipeEnable(false);//不可滑动删除
        }
        holder.setText(R.id.tv_name, data.user_name);//名字
        holder.setText(R.id.tv_phone, data.user_phone);
        holder.setText(R.id.tv_department, data.dept_name);
        // Fixed titles for roles 1, 2, 5, 6 and 7 overwrite dept_name. Roles 4 and 9 pick a title
        // from datas, and keep dept_name if datas is none of "32", "111" or "9". Unlisted role
        // codes also keep dept_name.
        switch (data.user_role_ck) {
            case 1:
                holder.setText(R.id.tv_department, "空间负责人");
                break;
            case 2:
                holder.setText(R.id.tv_department, "空间联络人");
                break;
            case 4:
                if (datas.equals("32")) {
                    holder.setText(R.id.tv_department, "会长");
                } else if (datas.equals("111")) {
                    holder.setText(R.id.tv_department, "队长");
                } else if (datas.equals("9")) {
                    holder.setText(R.id.tv_department, "队长");
                }
                break;
            case 5:
                holder.setText(R.id.tv_department, "荣誉会长");
                break;
            case 6:
                holder.setText(R.id.tv_department, "副会长");
                break;
            case 7:
                holder.setText(R.id.tv_department, "秘书长");
                break;
            case 9:
                if (datas.equals("32")) {
                    holder.setText(R.id.tv_department, "普通会员");
                } else if (datas.equals("111")) {
                    holder.setText(R.id.tv_department, "队员");
                } else if (datas.equals("9")) {
                    holder.setText(R.id.tv_department, "成员");
                }
                break;
        }
        // position and data are final parameters captured by the listener, so a tap reports the
        // values from the time the row was bound. With no callback set, the tap does nothing.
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

        // Review rows show the marker icon and both buttons with review captions, and hide the
        // department line and the delete button.
        if (type == 1) {
            holder.getView(R.id.ic_star_manger_iv).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_department).setVisibility(View.GONE);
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
            // For managers the delete button is hidden for roles 1, 2 and 9; those roles keep
            // their position badge styling.
            if (isManager) {
                holder.getView(R.id.btn_delete).setVisibility(View.GONE);
                switch (data.user_role_ck) {
                    case 1:
                        holder.getView(R.id.tv_position).setBackgroundResource(R.drawable.star_club_manager_celect);
                        break;
                    case 2:
                        holder.getView(R.id.tv_position).setBackgroundResource(R.drawable.star_club_manager_celect_green);
                        break;
                    // Role 9 hides the badge view itself rather than only restyling it.
                    case 9:
                        holder.getView(R.id.tv_position).setVisibility(View.GONE);
                        holder.getView(R.id.tv_position).setBackgroundResource(R.drawable.star_club_manager_celect_green);
                        break;
                    // Roles other than 1, 2 and 9 lose the badge and get a visible delete
                    // button with its handler.
                    default:
                        holder.setViewGone(R.id.tv_position);
                        holder.getView(R.id.btn_delete).setVisibility(View.VISIBLE);
                        holder.getView(R.id.btn_delete).setOnClickListener(clickListener);//删除
                }
            } else {
                // Non-managers also get the whole swipe layout disabled as a view, in addition to
                // the swipe flag that was cleared above.
                swipeLayout.setEnabled(false);
            }
        }
    }

    /**
     * Receives accept, refuse and delete taps. While it is null, those taps are ignored.
     */
    public actionClick aClick;
    String datas;

    public void setaClick(actionClick aClick) {
        this.aClick = aClick;
    }

    public interface actionClick {
        void acceptClick(int position, String id);

        void refuseClick(int position, String id);

        void deleteClick(int position, String id);
    }
}
