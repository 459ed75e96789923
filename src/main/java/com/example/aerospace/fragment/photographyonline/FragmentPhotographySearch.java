/*
 * Search page content that shows hot tags from the shoot_hot_tags string array in a FlowLayout.
 * Each tag is a TextView inflated from item_shoot_hot_tag. Tapping a tag opens the search result
 * screen with the tag as the index_name extra, the same extra the works list reads as its keyword.
 */
package com.example.aerospace.fragment.photographyonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.fragment.FragmentBase;
import com.example.aerospace.ui.online_photography.ActivityOnlinePhotographySearchResult;
import com.zhy.view.flowlayout.FlowLayout;

import org.xutils.view.annotation.ViewInject;

/**
 * 摄影在线搜索页：输入框为空时显示的热门标签，点击即按该标签搜索
 */
public class FragmentPhotographySearch extends FragmentBase {

    @ViewInject(R.id.id_flowlayout)
    FlowLayout flowLayout;

    @Override
    public int getLayout() {
        return R.layout.fragment_photography_search;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // tag is final, so each click listener keeps its own label.
        for (final String tag : getResources().getStringArray(R.array.shoot_hot_tags)) {
            // The TextView is inflated with the FlowLayout as its parent but not attached, so it
            // gets layout params from FlowLayout and is added by addView below.
            TextView tagView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_shoot_hot_tag, flowLayout, false);
            tagView.setText(tag);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ActivityOnlinePhotographySearchResult.class).putExtra("index_name", tag));
                }
            });
            flowLayout.addView(tagView);
        }
    }
}
