/*
 * On creation it posts a request for the word list and, on success, puts the parsed CharacterInfor
 * list into the fl_soul container through FragmentSoulItem. The clickable entries each launch
 * their own libmentality screen from one handler keyed on the view id.
 */
package com.example.aerospace.ui.mentalityhealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.ixrevel.libmentality.bean.CharacterInfor;
import cn.ixrevel.libmentality.fragment.FragmentSoulItem;
import cn.ixrevel.libmentality.ui.ActivityInterestBig;
import cn.ixrevel.libmentality.ui.ActivityOneCall;
import cn.ixrevel.libmentality.ui.ActivityOneCallH5;
import cn.ixrevel.libmentality.ui.ActivityOrderConsult;
import cn.ixrevel.libmentality.ui.ActivityProfessional;
import cn.ixrevel.libmentality.ui.ActivitySelfConsult;
import cn.ixrevel.libmentality.util.LibUrl;
import cn.ixrevel.libmentality.util.LibUtils;

import com.example.aerospace.R;
import com.example.aerospace.inner.DefaultMyDataCacheCallback;
import com.example.aerospace.ui.ActivityBase;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 心理健康首页：进入趣味测试、专业测评、预约咨询、自助咨询、成长热线，下方是灵魂点滴
 */
@ContentView(R.layout.activity_mentality_health)
public class ActivityMentalityHealth extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbar_title(R.string.mentality_health_title);
        getWords();
    }

    private void getWords() {
        DefaultMyDataCacheCallback callback = new DefaultMyDataCacheCallback() {
            @Override
            public void MyOnSuccess(String result) {
                try {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl_soul, FragmentSoulItem.create(LibUtils.fromJsonArray(result, CharacterInfor.class)))
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    // A reply that fails to parse leaves the container as it was instead of
                    // crashing.
                    e.printStackTrace();
                }
            }
        };
        // Keyed by the endpoint constant alone, so every visit shares one cached word list.
        callback.cacheKey = LibUrl.GETWORDLIST;
        x.http().post(LibUtils.getParams(LibUrl.HOST + LibUrl.GETWORDLIST), callback);
    }

    @Event({R.id.tv_mh_interest, R.id.tv_mh_professional, R.id.tv_mh_consult, R.id.tv_mh_self, R.id.tv_mh_call, R.id.tv_mh_hotline})
    private void moduleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mh_interest:
                startActivity(new Intent(this, ActivityInterestBig.class));
                break;
            case R.id.tv_mh_professional:
                startActivity(new Intent(this, ActivityProfessional.class));
                break;
            case R.id.tv_mh_consult:
                startActivity(new Intent(this, ActivityOrderConsult.class));
                break;
            case R.id.tv_mh_self:
                // Self consult starts with an empty Bundle of arguments.
                startActivity(ActivitySelfConsult.createBy(this, new Bundle()));
                break;
            case R.id.tv_mh_call:
                startActivity(ActivityOneCall.getIntent(this, 0));
                break;
            case R.id.tv_mh_hotline:
                // The hotline page gets its title through the 'title' extra.
                startActivity(new Intent(this, ActivityOneCallH5.class).putExtra("title", getString(R.string.mentality_hotline)));
                break;
        }
    }
}
