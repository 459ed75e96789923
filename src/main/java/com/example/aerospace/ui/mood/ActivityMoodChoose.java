/*
 * Lets the user pick today's mood as a score from 1 to 5 and saves it to the server. The score
 * goes back to the caller as the "score" result extra. A tap maps the view id to a score, and
 * saveMood posts it. Only a successful reply stores the score locally, sets the result and closes
 * the screen. Leaving with Back records the date instead, and no score is returned.
 */
package com.example.aerospace.ui.mood;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Utils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 选择今天的心情，分值 1-5，保存后把分值返回给调用者
 */
@ContentView(R.layout.activity_mood_choose)
public class ActivityMoodChoose extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.mood_choose_title);
    }

    /**
     * 离开时记下今天已提示过，首页明天再问
     */
    @Override
    public void onBackPressed() {
        // Runs before super, because super.onBackPressed finishes the activity.
        SpUtils.saveMoodDate();
        super.onBackPressed();
    }

    @Event({R.id.tv_mood1, R.id.tv_mood2, R.id.tv_mood3, R.id.tv_mood4, R.id.tv_mood5})
    private void moodClick(View view) {
        int id = view.getId();
        // Any id other than the first four maps to 5. Only the five mood views are wired to this
        // handler.
        int score = id == R.id.tv_mood1 ? 1 : id == R.id.tv_mood2 ? 2 : id == R.id.tv_mood3 ? 3 : id == R.id.tv_mood4 ? 4 : 5;
        saveMood(score);
    }

    private void saveMood(final int score) {
        RequestParams params = Utils.getParams(Http.HOST + Http.saveTblUserMood);
        params.addBodyParameter("mood", "" + score);
        DefaultMyDataCacheCallback callback = new DefaultMyDataCacheCallback() {
            @Override
            public void MyOnSuccess(String result) {
                // The local record of today's mood is written only after the server accepts it; on
                // failure the screen stays open.
                SpUtils.saveMoodToday(score);
                setResult(RESULT_OK, new Intent().putExtra("score", score));
                finish();
            }
        };
        // The callback's cache key is the save endpoint path.
        callback.cacheKey = Http.saveTblUserMood;
        x.http().post(params, callback);
    }
}
