/*
 * Shows today's mood text and prompt, or sends the user to choose a mood first. If SpUtils reports
 * that no mood has been chosen, it starts ActivityMoodChoose for a result with request code 222.
 * Otherwise it loads two string arrays and shows the entries for the stored score.
 */
package com.example.aerospace.fragment.mood;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.fragment.FragmentBase;
import com.example.aerospace.ui.mood.ActivityMoodChoose;
import com.example.aerospace.utils.SpUtils;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class FragmentMoodToday extends FragmentBase {
    @ViewInject(R.id.tv_mood_today)
    TextView tv_mood_today;
    @ViewInject(R.id.tv_mood_prompt)
    TextView tv_mood_prompt;
    String[] mood;
    String[] prompt;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean moodChoose = SpUtils.MoodChoose();
        if (!moodChoose) {
            Intent intent = new Intent(getActivity(), ActivityMoodChoose.class);
            startActivityForResult(intent, 222);
        } else {
            mood = getResources().getStringArray(R.array.mood_score_mood);
            prompt = getResources().getStringArray(R.array.mood_score_prompt);
            int moodToday = SpUtils.getMoodToday();
            LogUtil.i("getUserMood=========" + moodToday);
            // Scores 1 to 5 map to array index score - 1, so a score of 3 shows mood[2] and
            // prompt[2]. Any other score leaves both views as laid out.
            if (moodToday > 0 && moodToday < 6) {
                tv_mood_today.setText(mood[moodToday - 1]);
                tv_mood_prompt.setText(prompt[moodToday - 1]);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_mood_today;
    }
}
