/*
 * Hosts the sign-in flow as a two-page sliding pager, with the sign-in fragment first and the
 * success fragment second. The Labormodel passed as "data" is kept in a public field. timerStart
 * closes the screen three seconds after it is called, and onDestroy cancels a timer that has not
 * fired.
 */
package com.example.aerospace.ui.themeActivity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.aerospace.R;
import com.example.aerospace.bean.Labormodel;
import com.example.aerospace.fragment.FragmentSingnInSuccess;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.view.SlidingViewPager;
import com.example.aerospace.wxapi.FragmentSigIn;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.sign_in_layout)
public class SignActivity extends ActivityBase {

    private FragmentManager fragmentmanager;
    @ViewInject(R.id.auto_vp)
    public SlidingViewPager viewpager;
    public Labormodel labormodel;
    @ViewInject(com.yuntongxun.ecdemo.R.id.toolbar_right)
    View toolbar_right;
    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set when the base class's
        // onCreate runs.
        hasToolBar = false;
        super.onCreate(savedInstanceState);
        setToolbar_title("签到");
        toolbar_right.setVisibility(View.INVISIBLE);
        labormodel = (Labormodel) getIntent().getSerializableExtra("data");
        fragmentmanager = getSupportFragmentManager();
        // getCount returns 2, so only positions 0 and 1 are requested and the default branch is
        // not reached.
        adapter = new FragmentPagerAdapter(fragmentmanager) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new FragmentSigIn();
                        break;
                    case 1:
                        fragment = new FragmentSingnInSuccess();
                        break;
                    default:
                        fragment = new Fragment();
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        viewpager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive while the user moves between them.
        viewpager.setOffscreenPageLimit(2);
    }

    @Event(R.id.toolbar_left)
    private void toolbar_left(View view) {
        onBackPressed();
    }

    Timer time;

    //定时器，三秒后退出
    public void timerStart() {
        time = new Timer();
        time.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cleared before finishing, so onDestroy skips cancel once the task has already
                // run.
                time = null;
                SignActivity.this.finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null)
            time.cancel();
    }
}
