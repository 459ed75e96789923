/*
 * Photo-wall screen for one circle theme: it requires a themeId extra, hosts a theme fragment in
 * the base container, and shows a toolbar menu icon that opens a two-item prompt dialog. The first
 * item opens the current user's own profile page, built from stored user info. The second item
 * opens the publish screen for this theme on wall 1.
 */
package com.example.aerospace.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentDiaPrompt;
import com.example.aerospace.fragment.circle.FragmentCircleTheme;
import com.example.aerospace.localEntity.BranchUserinfo;
import com.example.aerospace.ui.friendcircle.CirclePublishActivity;
import com.example.aerospace.ui.friendcircle.IndexNumberInfoActivity;
import com.example.aerospace.utils.SpUtils;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.base_container_toolbar)
public class PhotoWallActivity extends ActivityBase {
    @ViewInject(R.id.include_three)
    ImageView include_three;
    /**
     * Kept so the menu callback can pass it to the publish screen.
     */
    int themeId;

    /**
     * intent参数: themeId, 缺少时直接关闭
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the default when the extra is absent, so a missing themeId closes the screen
        // before any view is touched.
        int themeid = themeId = getIntent().getIntExtra("themeId", -1);
        if (themeid == -1) {
            finish();
            return;
        }
        include_three.setVisibility(View.VISIBLE);
        include_three.setImageResource(R.mipmap.icon_circle_menu);
        setToolbar_title("照片墙");
        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first creation.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.base_container, new FragmentCircleTheme(), "themeFragment")
                    .commit();
    }

    @Event(R.id.include_three)
    private void addClick(View v) {
        if (v.getId() == R.id.include_three) {
            showChoose();
        }
    }

    private void showChoose() {
        // Icons and labels are matched by index, so the string array must hold its labels in the
        // same order as the two icons, which the click positions 0 and 1 follow.
        FragmentDiaPrompt.create(new int[]{R.mipmap.icon_circle_my_photos, R.mipmap.icon_circle_publish}, getResources().getStringArray(R.array.circle_show_menu))
                .setStatusBarTransParent(false).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        UserBean userBean = SpUtils.getUserInfo();
                        // Builds the profile target from the stored logged-in user, with the user
                        // id sent as a string.
                        BranchUserinfo branchUserinfo = new BranchUserinfo(userBean.getUserId() + "", userBean.getUserName(), userBean.getPhoto(), userBean.getThirdDepmentName(),userBean.getTitleShow());
                        startActivity(IndexNumberInfoActivity.createIntent(context, branchUserinfo, ""));
                        break;
                    case 1:
                        LogUtil.i("themeid==" + themeId);
                        startActivity(new Intent(context, CirclePublishActivity.class)
                                .putExtra("themeID", themeId).putExtra("wallId", 1));
                        break;
                }
            }
        }).show(getSupportFragmentManager(), "circle..theme");
    }
}
