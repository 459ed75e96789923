/*
 * Search result screen. On a fresh start it shows the keyword from the index_name extra in the
 * title bar and adds a recommend fragment into the container. The back area finishes the activity.
 */
package com.example.aerospace.ui.online_photography;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.aerospace.R;
import com.example.aerospace.fragment.photographyonline.FragmentPhotographyOnlineRecommend;
import com.example.aerospace.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 摄影在线，搜索结果页面
 */
@ContentView(R.layout.activity_online_photo_search_result)
public class ActivityOnlinePhotographySearchResult extends ActivityBase {

    @ViewInject(R.id.back_layout)
    LinearLayout back_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyword and the results fragment are set up only when savedInstanceState is null.
        if (savedInstanceState == null) {
            // This key must match the extra written by the search screen. A missing extra yields
            // null, which isEmpty treats like an empty string, so the label is left untouched.
            indexName = getIntent().getStringExtra("index_name");
            if (!TextUtils.isEmpty(indexName)) {
                index_name_tv.setText(indexName);
            }
            fragmentPhotographySearchResult = new FragmentPhotographyOnlineRecommend();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_photo_search, fragmentPhotographySearchResult).commit();
        }
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回上一页面
            }
        });
    }

    /**
     * Injected through its annotation like back_layout; field order in the class has no effect on
     * that.
     */
    @ViewInject(R.id.index_name_tv)
    TextView index_name_tv;

    private Fragment fragmentPhotographySearchResult;
    private String indexName;

}
