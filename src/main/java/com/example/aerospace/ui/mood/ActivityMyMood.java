/*
 * Hosts three mood views (today, week and month) in one container, switched by a radio group.
 * Every switch builds a new fragment and replaces whatever is in the container. onRestart rebuilds
 * the today page when the user comes back, so a newly chosen mood can show without a tab change.
 */
package com.example.aerospace.ui.mood;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.example.aerospace.R;
import com.example.aerospace.fragment.mood.FragmentMoodMonth;
import com.example.aerospace.fragment.mood.FragmentMoodToday;
import com.example.aerospace.fragment.mood.FragmentMoodWeek;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.SpUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的心情：今天、一周、一年
 */
@ContentView(R.layout.activity_my_mood)
public class ActivityMyMood extends ActivityBase implements RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.rg_mood)
    RadioGroup rg_mood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.my_mood_title);
        rg_mood.setOnCheckedChangeListener(this);
        // After recreation the FragmentManager restores the shown fragment, so adding one here
        // again would duplicate it.
        if (savedInstanceState == null) {
            show(new FragmentMoodToday());
        }
    }

    /**
     * 从选择心情返回时，今天页显示刚选的心情
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds only when the today tab is checked and SpUtils.MoodChoose() returns true;
        // otherwise the current page is kept.
        if (rg_mood.getCheckedRadioButtonId() == R.id.rb_mood_today && SpUtils.MoodChoose()) {
            show(new FragmentMoodToday());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_mood_week) {
            show(new FragmentMoodWeek());
        } else if (checkedId == R.id.rb_mood_month) {
            show(new FragmentMoodMonth());
        } else {
            show(new FragmentMoodToday());
        }
    }

    private void show(Fragment fragment) {
        // replace keeps a single fragment in fl_mood. commitAllowingStateLoss lets the switch run
        // even after the state has been saved, such as during onRestart.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_mood, fragment).commitAllowingStateLoss();
    }
}
