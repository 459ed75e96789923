/*
 * Menu for the user's legal section: each of the four text entries opens its own screen. The
 * law-news entry reuses the generic notice list with exerciseType 13.
 */
package com.example.aerospace.ui.laws;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.aerospace.R;
import com.example.aerospace.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 法律区--我的法律区
 */
@ContentView(R.layout.activity_my_laws)
public class ActivityMyLaws extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.title_laws_need);
    }

    @Event({R.id.tv_law, R.id.tv_law_space, R.id.tv_unami, R.id.tv_consults})
    private void click_my_law(View v) {
        switch (v.getId()) {
            case R.id.tv_consults://咨询列表
                startActivity(new Intent(this, ActivityLawMyAsk.class));
                break;

            case R.id.tv_unami://我的律师团队
                startActivity(new Intent(this, ActivityLawTeam.class));
                break;

            case R.id.tv_law://法律顾问
                startActivity(new Intent(this, ActivityLawsList.class));
                break;

            case R.id.tv_law_space://法律动态
                // ActivityNoticeList sets the law-news title for exerciseType 13 and sends 13 as
                // the list filter.
                startActivity(ActivityNoticeList.createBy(this, 13));
                break;
        }
    }
}
