/*
 * Shows moderator information in a FragmentCircleManager. The launching intent must carry a
 * MyShowTop under "data", or the activity finishes. The toolbar menu icon appears only when the
 * stored user's role equals the circle_manager_name string. Its dialog offers the same two items
 * as the theme screen: the user's own person page, or the publish screen given the MyShowTop id.
 */
package com.example.aerospace.ui.friendcircle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.bean.MyShowTop;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentDiaPrompt;
import com.example.aerospace.fragment.circle.FragmentCircleManager;
import com.example.aerospace.localEntity.BranchUserinfo;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.SpUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.base_container_toolbar)
public class ActivityModerator extends ActivityBase {

    @ViewInject(R.id.include_three)
    ImageView include_three;
    /**
     * Kept for the dialog's publish item, which passes its id on.
     */
    MyShowTop myShowTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is fixed here rather than taken from myShowTop, so it is set even when the
        // activity then finishes.
        setToolbar_title("版主信息");
        myShowTop = (MyShowTop) getIntent().getSerializableExtra("data");
        // Without the data the publish item would have no id to send, so the screen closes; the
        // return skips the role check and the fragment setup.
        if (myShowTop == null) {
            finish();
            return;
        }

        String userRole = SpUtils.getUserInfo().getUserRole();
        // TextUtils.equals is null-safe: a user whose role is null never matches the resource
        // string, so the menu icon gets neither made visible nor given its image.
        if (TextUtils.equals(userRole, getString(R.string.circle_manager_name))) {
            include_three.setVisibility(View.VISIBLE);
            include_three.setImageResource(R.mipmap.icon_circle_menu);
        }
        // Only on a fresh start; after recreation the restored "FragmentCircleManager" is kept
        // instead of a duplicate being stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.base_container,
                            new FragmentCircleManager(), "FragmentCircleManager")
                    .commit();
        }

    }

    /**
     * Bound by xUtils to clicks on include_three, the only case handled.
     */
    @Event(value = {R.id.include_three})
    private void addClick(View view) {
        switch (view.getId()) {
            case R.id.include_three:
                showChoose();
                break;
        }
    }

    /**
     * 显示选择框
     */
    private void showChoose() {
        // Position 0 pairs the my-photos icon with the first circle_show_menu string, and position
        // 1 the publish icon with the second.
        FragmentDiaPrompt
                .create(new int[]{R.mipmap.icon_circle_my_photos, R.mipmap.icon_circle_publish},
                        getResources().getStringArray(R.array.circle_show_menu))
                .setStatusBarTransParent(false).setOnItemClickListener(new AdapterView
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long
                            id) {
                        if (position == 0) {
                            UserBean userInfo = SpUtils.getUserInfo();
                            // The numeric user id is made a String by concatenating with "" to fit
                            // BranchUserinfo's constructor.
                            BranchUserinfo branchUserinfo = new BranchUserinfo("" + userInfo
                                    .getUserId(), userInfo.getUserName(), userInfo.getPhoto(),
                                    userInfo.getThirdDepmentName(), userInfo.getTitleShow());
                            startActivity(IndexNumberInfoActivity.createIntent(context,
                                    branchUserinfo, ""));
                        } else if (position == 1) {
                            // Here the id is sent under the key "myShowTop" rather than "themeID".
                            startActivity(new Intent(context, CirclePublishActivity.class)
                                    .putExtra("myShowTop", myShowTop.id));
                        }
                    }
                })
                .show(getSupportFragmentManager(), "circle..theme");
    }
}
