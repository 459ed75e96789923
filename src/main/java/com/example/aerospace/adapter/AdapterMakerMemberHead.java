/*
 * Binds up to four member entries, each with a name, a role label picked from user_role_ck and a
 * header-style avatar. Its own holder looks up the three views once, when the row is inflated.
 * Items are read straight from the list passed to the constructor.
 */
package com.example.aerospace.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.aerospace.R;
import com.example.aerospace.bean.SpaceInnovateMemberState;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 成员头像列表，最多显示4个
 */
public class AdapterMakerMemberHead extends RecyclerView.Adapter<AdapterMakerMemberHead.MemberViewHolder> {

    /**
     * The constructor replaces this with its argument, which may be null. getItemCount treats null
     * as empty, so binding is never reached in that case.
     */
    ArrayList<SpaceInnovateMemberState> lists = new ArrayList<>();
    private int width = 0;//整个屏幕的宽度
    private int iv_width = 0;//每个item的宽度


    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fund_lm_users, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        SpaceInnovateMemberState Data = lists.get(position);
        holder.tv_name.setText(Data.user_name);
        // Role codes 3 and 8, and any code not listed here, set no label, so a recycled holder
        // keeps its previous label.
        switch (Data.user_role_ck) {
            case 1:
                holder.tv_company.setText("空间负责人");
                break;
            case 2:
                holder.tv_company.setText("空间联络人");
                break;
            case 4:
                holder.tv_company.setText("会长");
                break;
            case 5:
                holder.tv_company.setText("荣誉会长");
                break;
            case 6:
                holder.tv_company.setText("副会长");
                break;
            case 7:
                holder.tv_company.setText("秘书长");
                break;
            case 9:
                holder.tv_company.setText("普通会员");
                break;
        }
        ImageLoader.getInstance().displayImage(Data.user_photo, holder.user_photo, Utils.getHeaderOption());
    }

    public AdapterMakerMemberHead(ArrayList<SpaceInnovateMemberState> list) {
        this.lists = list;
    }

    /**
     * Six members show four; the order of the list decides which ones.
     */
    @Override
    public int getItemCount() {
        return Math.min(lists == null ? 0 : lists.size(), 4);
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter. Its own
     * itemView field hides the base-class field of the same name but holds the same view.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        public ImageView user_photo;
        public TextView tv_name;
        public TextView tv_company;
        public View itemView;

        public MemberViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.user_photo = view.findViewById(R.id.user_photo);
            this.tv_name = view.findViewById(R.id.tv_name);
            this.tv_company = view.findViewById(R.id.tv_company);
        }
    }
}
