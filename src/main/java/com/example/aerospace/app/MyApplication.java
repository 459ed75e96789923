/*
 * Application singleton that sets up shared libraries when the process starts. It holds the
 * current workout's state in public fields that screens read and write directly. onCreate stores
 * itself in app, so getContext returns null until it has run. appInit registers the login screen
 * and a logout hook that clears the saved passwords. reset zeroes the workout counters and
 * replaces the step lists.
 */
package com.example.aerospace.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.example.aerospace.bean.UpLoadActionSteps;
import com.example.aerospace.step.entry.ActionStep;
import com.example.aerospace.ui.ActivityLogin;
import com.example.aerospace.utils.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import java.util.ArrayList;

import cn.ixrevel.libmentality.OverrideManager;

import com.yuntongxun.ecdemo.common.OverrideSDKManager;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate; it is null before that.
     */
    public static MyApplication app;

    //当前运动的数据
    public long action_id;//运动id，即开始时间
    public long start_time;
    public int step_number;//步数
    public int temp_step_number;//临时步数
    public float sport_distance;//距离（米）
    public float preDistance;
    public float distance;
    public float all_point_distance;
    public int calorie;//卡路里
    public int seconds;//用时
    public long firstALocationTime;
    public ArrayList<ActionStep> step_lst = new ArrayList<>();
    public int is_change;
    public UpLoadActionSteps stepAllDayJson = new UpLoadActionSteps();//全天按小时的步数

    //计算卡路里用
    public int BMR;
    public double K;
    public int height_number;

    //运动设置
    public String voice;
    public float targetDistance;

    public static Context getContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Gives SpUtils a context before anything reads preferences.
        SpUtils.context = this;
        x.Ext.init(this);
        Http.InitContext(this);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .build();
        ImageLoader.getInstance().init(config);
        OverrideManager.app = this;
    }

    /**
     * 登录成功后的初始化
     */
    public void appInit() {
        OverrideSDKManager.setApplication(this);
        // The Intent is built against this Application, so the login screen is started from a
        // non-Activity context.
        OverrideSDKManager.getManager().setIntentLogin(new Intent(this, ActivityLogin.class));
        OverrideSDKManager.getManager().setLoginOutListener(new OverrideSDKManager.LoginOutListener() {
            @Override
            public void loginOut() {
                SpUtils.savePsw("");
                SpUtils.savePswMD5("");
            }
        });
    }

    /**
     * 清空当前运动的数据
     */
    public void reset() {
        action_id = 0;
        start_time = 0;
        step_number = 0;
        temp_step_number = 0;
        sport_distance = 0;
        preDistance = 0;
        distance = 0;
        all_point_distance = 0;
        calorie = 0;
        seconds = 0;
        firstALocationTime = 0;
        // Uses new lists rather than clear(), so a list handed out earlier keeps its contents.
        // BMR, K, height_number, voice, targetDistance and is_change keep their values.
        step_lst = new ArrayList<>();
        stepAllDayJson = new UpLoadActionSteps();
    }
}
