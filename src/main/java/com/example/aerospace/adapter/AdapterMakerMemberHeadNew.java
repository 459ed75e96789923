/*
 * Works like the member head list, but role labels depend on the kind of group, given as the datas
 * code. Row taps are reported through actionClick with the row's position and the member's id.
 * Code "32" gives association titles. Codes "111" and "9" give team titles, which differ only in
 * the label for ordinary members. The click listener is set on the item_fund_lm_users view found
 * in the holder.
 */
package com.example.aerospace.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.bean.SpaceInnovateMemberStateNew;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 成员头像列表，最多显示4个，可点击
 */
public class AdapterMakerMemberHeadNew extends RecyclerView.Adapter<AdapterMakerMemberHeadNew.MemberViewHolder> {

    ArrayList<SpaceInnovateMemberStateNew> lists = new ArrayList<>();
    private int width = 0;//整个屏幕的宽度
    private int iv_width = 0;//每个item的宽度
    /**
     * This group code is compared with equals in the role 4, 6 and 9 cases, so it must be non-null
     * whenever such a row is bound. Any code other than the three listed leaves those roles
     * unlabelled.
     */
    String datas;

    public AdapterMakerMemberHeadNew(ArrayList<SpaceInnovateMemberStateNew> list, String datas) {
        this.lists = list;
        this.datas = datas;
    }


    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fund_lm_users, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        final SpaceInnovateMemberStateNew Data = lists.get(position);
        holder.tv_name.setText(Data.userName);

        /**
         * data 不同类型
         *
         * type 32 空间
         * type 111 飞友队
         * type 9 开心队
         */

        switch (Data.user_role_ck) {
            // Roles 1, 2, 5 and 7 get the same label for every group code. Codes not listed set
            // nothing, so a recycled row keeps its old text.
            case 1:
                holder.tv_company.setText("空间负责人");
                break;
            case 2:
                holder.tv_company.setText("空间联络人");
                break;
            case 4:
                if (datas.equals("32")) {
                    holder.tv_company.setText("会长");
                } else if (datas.equals("111")) {
                    holder.tv_company.setText("队长");
                } else if (datas.equals("9")) {
                    holder.tv_company.setText("队长");
                }
                break;
            case 5:
                holder.tv_company.setText("荣誉会长");
                break;
            case 6:
                if (datas.equals("32")) {
                    holder.tv_company.setText("副会长");
                } else if (datas.equals("111")) {
                    holder.tv_company.setText("副队长");
                } else if (datas.equals("9")) {
                    holder.tv_company.setText("副队长");
                }
                break;
            case 7:
                holder.tv_company.setText("秘书长");
                break;
            case 9:
                // Role 9 gives a different label for each group code. For example, "111" gives the
                // team member label and "9" gives the plain member label.
                if (datas.equals("32")) {
                    holder.tv_company.setText("普通会员");
                } else if (datas.equals("111")) {
                    holder.tv_company.setText("队员");
                } else if (datas.equals("9")) {
                    holder.tv_company.setText("成员");
                }

                break;
        }
        ImageLoader.getInstance().displayImage(Data.userPhoto, holder.user_photo, Utils.getHeaderOption());
        // Each bind creates a new listener that captures this row's position and member. The
        // switch reacts only to the item_fund_lm_users id, and a null aClick makes the tap do
        // nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_fund_lm_users:
                        if (null != aClick) {
                            aClick.teamClick(position, Data.id);
                        }
                        break;

                }
            }
        };
        // Only the view with the item_fund_lm_users id gets the listener, so a tap counts only if
        // it falls inside that view.
        holder.item_fund_lm_users.setOnClickListener(onClickListener);
    }

    /**
     * Callback for row taps. The id it receives is the member's id field, not the adapter
     * position.
     */
    public interface actionClick {
        void teamClick(int position, String id);
    }

    public actionClick aClick;

    /**
     * The listener reads aClick when the tap happens, so this can be set before or after rows are
     * bound.
     */
    public void setaClick(actionClick aClick) {
        this.aClick = aClick;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows; any longer list shows only its first four members.
        return Math.min(lists == null ? 0 : lists.size(), 4);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {

        public ImageView user_photo;
        public TextView tv_name;
        public TextView tv_company;
        public View itemView;
        public LinearLayout item_fund_lm_users;


        public MemberViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.user_photo = view.findViewById(R.id.user_photo);
            this.tv_name = view.findViewById(R.id.tv_name);
            this.tv_company = view.findViewById(R.id.tv_company);
            this.item_fund_lm_users = view.findViewById(R.id.item_fund_lm_users);
        }
    }
}
