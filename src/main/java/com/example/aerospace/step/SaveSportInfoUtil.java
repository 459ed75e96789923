/*
 * Turns the state of a finished activity, held on MyApplication.app, into stored records: one
 * ActionLst row with distance, duration, calories, steps and score, the step samples in
 * ActionStepTable, and a per-day hourly step summary in ActionStepsAllDayTable. Scoring gives S
 * points per kilometre, capped so a member's distance for the day earns points only up to
 * MAX_SCORE kilometres. AddDataToDataBase resets the app state, SharedPreferences and file caches
 * after saving, while AddDataToDataBaseTwo leaves them. A separate overload stores a daily total
 * taken from ThirdStepData.
 */
package com.example.aerospace.step;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.example.aerospace.app.MyApplication;
import com.example.aerospace.bean.StepAllDay;
import com.example.aerospace.bean.ThirdStepData;
import com.example.aerospace.bean.UpLoadActionSteps;
import com.example.aerospace.step.db.ActionLstTable;
import com.example.aerospace.step.db.ActionStepTable;
import com.example.aerospace.step.db.ActionStepsAllDayTable;
import com.example.aerospace.step.entry.ActionLst;
import com.example.aerospace.step.entry.ActionStep;
import com.example.aerospace.utils.TimeUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 保存运动结果信息
 */

public class SaveSportInfoUtil {

    /**
     * Activities shorter than this many metres, measured before rounding, are discarded rather
     * than saved.
     */
    public static final int MIN_SAVE_DISTACE = 10;// 最小插入记录距离(m)
    /**
     * Compared with distances in kilometres (today's stored total plus this run), not metres.
     */
    public static final int MAX_SCORE = 500; //每天距离达到此值(公里)，不再给积分
    /**
     * Points per kilometre; 1.23 km gives round(61.5) = 62 points.
     */
    public static final double S = 50;//每公里积分

    /**
     * Each key is committed separately; constructing FileCacheUtil and StepFileCacheUtil with no
     * arguments truncates both cache files, so this also discards the cached points and step
     * samples.
     */
    public static void clearCache(SharedPreferences sp) {
        sp.edit().putBoolean("action_cache", false).commit();
        sp.edit().putFloat("sport_distance", 0).commit();
        sp.edit().putInt("calorie", 0).commit();
        sp.edit().putInt("step_number", 0).commit();

        new FileCacheUtil();
        new StepFileCacheUtil();
    }

    /**
     * 将此次运动数据写入数据库
     */
    public static void AddDataToDataBase(Context context, String memberId) {

        // All activity data is read from and written back to the shared MyApplication instance, so
        // the steps below change global state.
        MyApplication app = MyApplication.app;

        Log.e("tbl", SaveSportInfoUtil.class.getSimpleName() + "AddDataToDataBase!!!!!!!!!" + app.step_number + " distance=" + app.sport_distance);


        // Below two steps or 10 m nothing is stored: the activity state and caches are cleared and
        // the method returns.
        if (app.step_number < 2 || app.sport_distance < MIN_SAVE_DISTACE) {
            //当前步数小于最低值，重置参数信息
            app.reset();
            clearCache(context.getSharedPreferences("ACTION_INFO" + memberId, Context.MODE_PRIVATE));
            return;
        }
        // String form of the activity start time, passed to queryTodayDistance to pick that day's
        // stored total.
        String nowDateStr = TimeUtil.getStringNowDate(Long.valueOf(app.action_id));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Duration in seconds from the first to the last step sample; an empty list or an
        // unparsable time leaves it 0, which the seconds fallback further down handles.
        int realTime = 0;
        // 计算此次运动的时长
        try {
            Date endDate = sdf.parse(app.step_lst.get(app.step_lst.size() - 1).getRecord_time());
            Date startDate = sdf.parse(app.step_lst.get(0).getRecord_time());
            realTime = (int) ((endDate.getTime() - startDate.getTime()) / 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ActionLstTable actionLstTable = new ActionLstTable(context);
        ActionStepTable actionStepTable = new ActionStepTable(context);
        int score;
        // Rounds the distance to the nearest 10 m, half-up: 1234.5 becomes 1230 and 1235 becomes
        // 1240; the score and the stored distance both use this value.
        app.sport_distance = new BigDecimal(app.sport_distance).setScale(-1, BigDecimal.ROUND_HALF_UP).floatValue();

        score = (int) Math.round(app.sport_distance / 1000 * S);
        // Any score that rounds to 0 is raised to 1, so a saved activity earns at least one point
        // unless the daily cap applies.
        if (score <= 0) {
            score = 1;
        }
        float distance = actionLstTable.queryTodayDistance(memberId, nowDateStr);

        // Today's stored total in km, rounded to two decimals before it is compared with
        // MAX_SCORE.
        float distance_1 = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        // Already at the daily cap: the run is still saved but scores 0.
        if (distance_1 >= MAX_SCORE) {
            score = 0;
        } else if (app.sport_distance / 1000 + distance_1 > MAX_SCORE) {

            //如果没有超过，就减去当前还可以得到的积分
            app.sport_distance = (MAX_SCORE - distance_1) * 1000;
            // When the run crosses the cap, the distance is cut to what remains of MAX_SCORE km,
            // rounded to 10 m, and score and steps are derived from it; e.g. 499.5 km already done
            // plus a 1.2 km run leaves 500 m, 25 points and 500*230/170 = 676 steps with the
            // default height.
            app.sport_distance = new BigDecimal(app.sport_distance).setScale(-1, BigDecimal.ROUND_HALF_UP).floatValue();//round to tens

            score = (int) Math.round(app.sport_distance / 1000 * S);
            app.step_number = Float.valueOf(app.sport_distance * 230 / Integer.valueOf(context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("height","170")) ).intValue();
        }

        // From here on the rounded or capped distance and step count are used, including by the
        // daily summary and step samples stored next.
        for (ActionStep as : app.step_lst) {
            Log.e("tbl", SaveSportInfoUtil.class.getSimpleName() + "====" + as.toString());
        }

        //存储这天数据统计数据
        saveStepAllDayData();
        //将所有操作步骤暂存到数据库
        actionStepTable.addData(app.step_lst);
        Log.e("tbl", "保存数据到数据库==actionid=" + app.action_id + " memberid=" + memberId + " realtime=" + realTime + " step=" + app.step_number);
        //将此运动结果暂存到本地数据库
        ActionLst actionLst = new ActionLst();
        // The activity start time in milliseconds serves as the row id and, below, as its
        // formatted start time.
        actionLst.setAction_id(app.action_id + "");
        actionLst.setMember_id(memberId);
        actionLst.setAction_type("1");
        actionLst.setTest_method("2");
        actionLst.setDistance(app.sport_distance / 1000);

        // Uses the measured duration when it is between 1 and 100000 s; otherwise it assumes 2
        // m/s, so 1230 m gives 615 s.
        actionLst.setSeconds(realTime > 0 && realTime <= 100000 ? realTime : (int) (app.sport_distance / 2));
        // Negative calorie values are stored as 0.
        if (app.calorie < 0) app.calorie = 0;
        actionLst.setCalorie(app.calorie);
        actionLst.setStep(app.step_number);

        try {
            actionLst.setStart_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(app.action_id)));
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }
        actionLst.setScore(score);
        actionLst.setUpload("1");

        actionLstTable.addData(actionLst);
        Log.e("tbl", "插入数据库成功==" + actionLst.getStep() + " actionid=" + app.action_id);

        // Resets the activity state and truncates the caches so the next activity starts empty.
        app.reset();
        clearCache(context.getSharedPreferences("ACTION_INFO" + memberId, Context.MODE_PRIVATE));
    }

    /**
     * Same steps as AddDataToDataBase, except that the row is stored with upload "0" and, after a
     * successful save, the app state and caches are left unchanged; only the too-short path resets
     * them.
     */
    public static void AddDataToDataBaseTwo(Context context, String memberId) {

        MyApplication app = MyApplication.app;

        Log.e("tbl", SaveSportInfoUtil.class.getSimpleName() + "AddDataToDataBase!!!!!!!!!" + app.step_number + " distance=" + app.sport_distance);


        if (app.step_number < 2 || app.sport_distance < MIN_SAVE_DISTACE) {
            //当前步数小于最低值，重置参数信息
            app.reset();
            clearCache(context.getSharedPreferences("ACTION_INFO" + memberId, Context.MODE_PRIVATE));
            return;
        }
        String nowDateStr = TimeUtil.getStringNowDate(Long.valueOf(app.action_id));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int realTime = 0;
        // 计算此次运动的时长
        try {
            Date endDate = sdf.parse(app.step_lst.get(app.step_lst.size() - 1).getRecord_time());
            Date startDate = sdf.parse(app.step_lst.get(0).getRecord_time());
            realTime = (int) ((endDate.getTime() - startDate.getTime()) / 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ActionLstTable actionLstTable = new ActionLstTable(context);
        ActionStepTable actionStepTable = new ActionStepTable(context);
        int score;
        app.sport_distance = new BigDecimal(app.sport_distance).setScale(-1, BigDecimal.ROUND_HALF_UP).floatValue();

        score = (int) Math.round(app.sport_distance / 1000 * S);
        if (score <= 0) {
            score = 1;
        }
        // Same daily-cap lookup as in AddDataToDataBase, so runs saved here also count toward the
        // day's MAX_SCORE kilometres.
        float distance = actionLstTable.queryTodayDistance(memberId, nowDateStr);

        float distance_1 = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        if (distance_1 >= MAX_SCORE) {
            score = 0;
        } else if (app.sport_distance / 1000 + distance_1 > MAX_SCORE) {

            //如果没有超过，就减去当前还可以得到的积分
            app.sport_distance = (MAX_SCORE - distance_1) * 1000;
            app.sport_distance = new BigDecimal(app.sport_distance).setScale(-1, BigDecimal.ROUND_HALF_UP).floatValue();//round to tens

            score = (int) Math.round(app.sport_distance / 1000 * S);
            app.step_number = Float.valueOf(app.sport_distance * 230 / Integer.valueOf(context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE).getString("height","170")) ).intValue();
        }

        for (ActionStep as : app.step_lst) {
            Log.e("tbl", SaveSportInfoUtil.class.getSimpleName() + "====" + as.toString());
        }

        //存储这天数据统计数据
        saveStepAllDayData();
        //将所有操作步骤暂存到数据库
        actionStepTable.addData(app.step_lst);
        Log.e("tbl", "保存数据到数据库==actionid=" + app.action_id + " memberid=" + memberId + " realtime=" + realTime + " step=" + app.step_number);
        //将此运动结果暂存到本地数据库
        ActionLst actionLst = new ActionLst();
        actionLst.setAction_id(app.action_id + "");
        actionLst.setMember_id(memberId);
        actionLst.setAction_type("1");
        actionLst.setTest_method("2");
        actionLst.setDistance(app.sport_distance / 1000);

        actionLst.setSeconds(realTime > 0 && realTime <= 100000 ? realTime : (int) (app.sport_distance / 2));
        if (app.calorie < 0) app.calorie = 0;
        actionLst.setCalorie(app.calorie);
        actionLst.setStep(app.step_number);

        try {
            actionLst.setStart_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(app.action_id)));
        } catch (IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }
        actionLst.setScore(score);
        actionLst.setUpload("0");

        actionLstTable.addData(actionLst);
        Log.e("tbl", "插入数据库成功==" + actionLst.getStep() + " actionid=" + app.action_id);


    }

    /**
     * 添加一天一条记录的数据，把所有的这天的信息保存起来
     */
    public static void saveStepAllDayData() {
        try {
            MyApplication app = MyApplication.app;
            final ActionStepsAllDayTable table = new ActionStepsAllDayTable(app);
            UpLoadActionSteps actionSteps = new UpLoadActionSteps();
            // Keyed by the activity start time, like the ActionLst row.
            actionSteps.setActionId(app.action_id);
            ArrayList<StepAllDay> steps = app.stepAllDayJson.getSteps();
            int temp = 0; //保证每一小时的数据不小于前一小时的数据
            // Turns the hourly counts into a running maximum, e.g. 100, 80, 150 becomes 100, 100,
            // 150.
            for (int i = 0; i < steps.size(); i++) {
                StepAllDay step = steps.get(i);
                if (step.getStep() < temp) {
                    step.setStep(temp);
                }
                temp = step.getStep();

            }
            actionSteps.setSteps(steps);
            actionSteps.setCalorie(app.calorie);
            // Distance in metres after the caller's rounding and capping, since AddDataToDataBase
            // calls this only after adjusting sport_distance.
            actionSteps.setDistance(app.sport_distance);
            actionSteps.setIsUpload(0);//表示还没有上传
            table.addStepData(actionSteps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第三方计步器中的数据
    public static void saveStepAllDayData(ThirdStepData thirdStepData,String date){

        // Builds a one-day summary from a pedometer total: the id is midnight of the given
        // yyyy-MM-dd date in the default time zone, in milliseconds, and the whole day's step
        // count goes into the hour-23 slot.
        try {
            MyApplication app = MyApplication.app;
            final ActionStepsAllDayTable table = new ActionStepsAllDayTable(app);
            UpLoadActionSteps actionSteps = new UpLoadActionSteps();

            SimpleDateFormat dateForamt=new SimpleDateFormat("yyyy-MM-dd");
            Date dateInfo=dateForamt.parse(date);
            actionSteps.setActionId(dateInfo.getTime());
            ArrayList<StepAllDay> steps = actionSteps.getSteps();

            StepAllDay stepAllDay=new  StepAllDay(23);
            stepAllDay.setStep(thirdStepData.step);
            // set(23) needs the list from a fresh UpLoadActionSteps to already hold at least 24
            // entries; otherwise, as with an unparsable date, the exception is caught and nothing
            // is stored.
            steps.set(23,stepAllDay);
            actionSteps.setSteps(steps);
            actionSteps.setCalorie(thirdStepData.calorie);
            actionSteps.setDistance(thirdStepData.walkDistance);
            actionSteps.setIsUpload(0);//表示还没有上传
            table.addStepData(actionSteps);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
