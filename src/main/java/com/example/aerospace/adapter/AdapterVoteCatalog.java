/*
 * Binds each VoteList item into a two-column card grid: a card sized to half the screen, a square
 * picture, name, count and a vote button. Tapping a card opens ActivityVoteAnswerIntro with the
 * item as the "data" extra. When hasVote is true, the button only shows each item's isPoint flag.
 * Otherwise it toggles the item in the public checked list, capped by maxVote, and that list keeps
 * the choices across rebinds.
 */
package com.example.aerospace.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.example.aerospace.R;
import com.example.aerospace.bean.VoteList;
import com.example.aerospace.ui.vote.ActivityVoteAnswerIntro;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

public class AdapterVoteCatalog extends SimpleBaseAdapter<VoteList> {
    /**
     * -1 means unset. It is filled once from the first bound item's examination_maxselectcount and
     * is not refreshed afterwards, even if later items carry a different value.
     */
    private int maxVote = -1;
    /**
     * True makes the button a read-only display of isPoint; false lets the user pick items into
     * checked.
     */
    private boolean hasVote = false;
    /**
     * Items picked so far. Membership is tested with contains and remove, so it relies on VoteList
     * equality. It lives outside the row views, so recycled rows redraw the right button state
     * when rebound.
     */
    public ArrayList<VoteList> checked =new ArrayList<>();
    /**
     * Card width in pixels, computed lazily on the first bind; 0 means not yet computed.
     */
    private int width = 0;

    public AdapterVoteCatalog() {
    }

    public AdapterVoteCatalog(boolean has_vote) {
        this.hasVote = has_vote;
    }

    /**
     * Redraws every row so the button labels and listeners follow the new mode.
     */
    public void setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
        notifyDataSetChanged();
    }

    @Override
    void handleData(int position, View convertView,  ViewGroup parent) {
        // two-column grid: half of the screen width minus spacing
        if(width==0){
            // Example: a 1080 px wide screen gives (1080 - 45) / 2 = 517 px per card, with integer
            // division dropping the half pixel.
            width = convertView.getContext().getResources().getDisplayMetrics().widthPixels;
            width = width - 45;
            width = width/2;
        }
        final VoteList item = getItem(position);
        if(maxVote==-1){
            maxVote = item.examination_maxselectcount;
        }
        CardView cdView = convertView.findViewById(R.id.cd_view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        cdView.setLayoutParams(layoutParams);
        ImageView iv_pic = convertView.findViewById(R.id.iv_pic);
        // The picture's height equals the card width, so it is square.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
        iv_pic.setLayoutParams(layoutParams1);
        TextView vote_name = convertView.findViewById(R.id.vote_name);
        TextView tv_count = convertView.findViewById(R.id.tv_count);
        TextView tv_vote = convertView.findViewById(R.id.tv_vote);
        vote_name.setText(item.examination_name);
        // The empty-string concatenation makes the argument a String, so setText shows the value
        // as text.
        tv_count.setText(item.countR+"");
        ImageLoader.getInstance().displayImage(item.examination_img,iv_pic, Utils.getPicOption());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), ActivityVoteAnswerIntro.class).putExtra("data",item));
            }
        });
        // In voted mode the label depends only on isPoint being "1"; in picking mode it depends on
        // whether checked holds the item.
        if(hasVote){
            if(TextUtils.equals(item.isPoint,"1")){
                tv_vote.setText("已投票");
                tv_vote.setTextColor(Color.parseColor("#c9c8c8"));
                tv_vote.setBackgroundColor(Color.parseColor("#e9e8e8"));
            }else {
                tv_vote.setText("投票");
                tv_vote.setTextColor(Color.parseColor("#FFFFFF"));
                tv_vote.setBackgroundColor(Color.parseColor("#1E90FF"));
            }
        }else {
            if(checked.contains(item)){
                tv_vote.setText("取消投票");
                tv_vote.setTextColor(Color.parseColor("#c9c8c8"));
                tv_vote.setBackgroundColor(Color.parseColor("#e9e8e8"));
            }else {
                tv_vote.setText("投票");
                tv_vote.setTextColor(Color.parseColor("#FFFFFF"));
                tv_vote.setBackgroundColor(Color.parseColor("#1E90FF"));
            }
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i("===="+position);
                // A second tap on a picked item removes it, and this path ignores the cap.
                if(checked.contains(item)){
                    checked.remove(item);
                    tv_vote.setText("投票");
                    tv_vote.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_vote.setBackgroundColor(Color.parseColor("#1E90FF"));
                }else {
                    // The cap counts items already in checked. With maxVote 3 and three items
                    // picked, a fourth tap only shows a toast and leaves checked unchanged.
                    if(checked.size()>=maxVote){
                        Toast.makeText(convertView.getContext(), "最多"+maxVote+"票", Toast.LENGTH_SHORT).show();
                    }else {
                        checked.add(item);
                        tv_vote.setText("取消投票");
                        tv_vote.setTextColor(Color.parseColor("#c9c8c8"));
                        tv_vote.setBackgroundColor(Color.parseColor("#e9e8e8"));
                    }
                }

            }
        };
        // The toggle listener is attached only when picking is allowed.
        if(!hasVote){
            convertView.findViewById(R.id.tv_vote).setOnClickListener(onClickListener);
        }

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vote_catalog;
    }
}
