/*
 * Hosts a single FragmentEmployeLife under a toolbar, titled differently when the "isMe" extra is
 * true. On a switch to landscape it hides the toolbar and asks the fragment to scale. Pressing
 * back in landscape undoes that instead of leaving the screen.
 */
package com.example.aerospace.ui.life;

import android.content.res.Configuration;
import android.os.Bundle;

import com.example.aerospace.R;
import com.example.aerospace.fragment.life.FragmentEmployeLife;
import com.example.aerospace.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.base_container_toolbar)
public class ActivityEmployeLife extends ActivityBase {

    FragmentEmployeLife fragmentEmployeLife;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title("职工生活");
        // The "isMe" title replaces the default title set just above.
        if (getIntent().getBooleanExtra("isMe", false)) {
            setToolbar_title("我投稿的");
        }
        // On first creation the fragment is added under a tag. After recreation the restored
        // instance is found by that tag, so no duplicate is added and the field still points at
        // the live fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.base_container, fragmentEmployeLife = new FragmentEmployeLife(), "FragmentEmployeLife").commit();
        } else {
            fragmentEmployeLife = (FragmentEmployeLife) getSupportFragmentManager().findFragmentByTag("FragmentEmployeLife");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果此时是横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hiddenToolbar();
            fragmentEmployeLife.showScale(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fragmentEmployeLife.showScale(false);
            showToolbar();
        }
    }

    @Override
    public void onBackPressed() {
        //如果此时是横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showToolbar();
            fragmentEmployeLife.showScale(false);

        } else {
            super.onBackPressed();
        }
    }
}
