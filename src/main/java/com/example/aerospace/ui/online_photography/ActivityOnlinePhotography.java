/*
 * Entry page for online photography. It puts the recommended-works fragment in the content area
 * and sends taps on the plus button, search, members and messages to their own screens. The base
 * class's include_three toolbar button is made visible with a plus icon and opens the publish
 * screen. The fragment is added only on first creation, because after recreation the
 * FragmentManager restores it.
 */
package com.example.aerospace.ui.online_photography;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.fragment.photographyonline.FragmentPhotographyOnlineRecommend;
import com.example.aerospace.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 线上摄影首页：作品列表，搜索、成员、消息入口，右上角上传作品
 */
@ContentView(R.layout.activity_photography_online_home)
public class ActivityOnlinePhotography extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title("线上摄影");
        // include_three comes from ActivityBase and is shown only on this page; its click is
        // routed to ActivityShootPublish below.
        include_three.setVisibility(View.VISIBLE);
        include_three.setImageResource(R.mipmap.icon_plus_white);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_photography, new FragmentPhotographyOnlineRecommend()).commit();
        }
    }

    /**
     * One handler serves all four views, and the switch on the view id picks the screen to open.
     */
    @Event({R.id.include_three, R.id.layout_search, R.id.tv_member, R.id.tv_message})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_three:
                startActivity(new Intent(this, ActivityShootPublish.class));
                break;
            case R.id.layout_search:
                startActivity(new Intent(this, ActivityOnlinePhotographySearch.class));
                break;
            case R.id.tv_member:
                startActivity(new Intent(this, ActivityOnlinePhotographyMember.class));
                break;
            case R.id.tv_message:
                startActivity(new Intent(this, ActivityOnlinePhotographyMessage.class));
                break;
        }
    }

    @Override
    public String getMobclickAgentTitle() {
        return "线上摄影";
    }
}
