/*
 * Hosts the page of one circle theme. The launching intent must carry a ThemePicModel under
 * "data": its themeName titles the toolbar, and without it the activity closes at once. The
 * content is a FragmentCircleTheme placed in base_container. A toolbar menu icon opens a two-item
 * prompt dialog that leads either to the signed-in user's own person page or to the publish
 * screen, tagged with this theme's id.
 */
package com.example.aerospace.ui.friendcircle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.aerospace.R;
import com.example.aerospace.bean.ThemePicModel;
import com.example.aerospace.bean.UserBean;
import com.example.aerospace.fragment.FragmentDiaPrompt;
import com.example.aerospace.fragment.circle.FragmentCircleTheme;
import com.example.aerospace.localEntity.BranchUserinfo;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.SpUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.base_container_toolbar)
public class ActivityCircleTheme extends ActivityBase {

    /**
     * Builds the launching intent, storing the model as an extra under "data", the same key
     * onCreate reads back with getSerializableExtra.
     */
    public static Intent createIntent(Context context, ThemePicModel themePicModel) {
        Intent intent = new Intent(context, ActivityCircleTheme.class);
        intent.putExtra("data", themePicModel);
        return intent;
    }

    @ViewInject(R.id.include_three)
    ImageView include_three;
    /**
     * Set once in onCreate and read later by the dialog's publish item for its id.
     */
    ThemePicModel themePicModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themePicModel = (ThemePicModel) getIntent().getSerializableExtra("data");
        // With no model there is nothing to title or publish into, so the activity finishes; the
        // return stops the later lines, which would dereference themePicModel.
        if (themePicModel == null) {
            finish();
            return;
        }
        // The shared toolbar layout's third icon slot is turned into the menu button for this
        // screen.
        include_three.setVisibility(View.VISIBLE);
        include_three.setImageResource(R.mipmap.icon_circle_menu);
        setToolbar_title(themePicModel.themeName);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing "themeFragment", and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.base_container,
                            new FragmentCircleTheme(), "themeFragment")
                    .commit();
        }
    }

    /**
     * xUtils binds this method to clicks on include_three, so the switch has only that one case.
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
        // Icons and titles pair up by index: position 0 is the my-photos icon with the first
        // string of circle_show_menu, and position 1 is the publish icon with the second.
        FragmentDiaPrompt
                .create(new int[]{R.mipmap.icon_circle_my_photos, R.mipmap.icon_circle_publish},
                        getResources().getStringArray(R.array.circle_show_menu))
                .setStatusBarTransParent(false).setOnItemClickListener(new AdapterView
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long
                            id) {
                        if (position == 0) {
                            // The person entry is built from the user stored by SpUtils; "" +
                            // getUserId() turns the id into the String that BranchUserinfo takes.
                            UserBean userInfo = SpUtils.getUserInfo();
                            BranchUserinfo branchUserinfo = new BranchUserinfo("" + userInfo
                                    .getUserId(),
                                    userInfo.getUserName(), userInfo.getPhoto(), userInfo
                                    .getThirdDepmentName(), userInfo.getTitleShow());
                            // An empty slogan is passed because no slogan is known here.
                            startActivity(IndexNumberInfoActivity.createIntent(context,
                                    branchUserinfo, ""));
                        } else if (position == 1) {
                            // The theme id travels under "themeID" so the publish screen receives
                            // which theme to post into.
                            startActivity(new Intent(context, CirclePublishActivity.class)
                                    .putExtra("themeID", themePicModel.id));
                        }
                    }
                })
                .show(getSupportFragmentManager(), "circle..theme");
    }
}
