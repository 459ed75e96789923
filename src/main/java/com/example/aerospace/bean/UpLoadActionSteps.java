/*
 * Holds one activity for upload: a start time, an upload flag, an hourly breakdown in step,
 * distance, calorie and seconds totals, and a string form of the hourly list. setActionId takes a
 * millisecond timestamp, keeps it and derives start_time from it, so call it after construction to
 * fill in the start time. toString renders everything as JSON through Gson.
 */
package com.example.aerospace.bean;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 上传运动数据实体类
 * <p>
 * 步数     步数
 * 卡路里   仅显示，不计算
 * 距离     仅显示，不计算
 * 时间     仅显示，不计算
 */

public class UpLoadActionSteps {
    public String start_time;//运动开始时间
    public int isUpload;//是否上传
    public ArrayList<StepAllDay> step = new ArrayList<>();//一天24小时
    private float distance;//距离
    private int calorie;//卡路里
    private int seconds;//用时
    /**
     * Not derived from step; it changes only through setStepAllDayList or direct assignment.
     */
    public String StepAllDayList;//按小时进行记录
    public long actionId;

    public UpLoadActionSteps() {
        // Adds one StepAllDay per index from 0 through 23 inclusive, so a new instance starts with
        // 24 entries.
        for (int i = 0; i <= 23; i++) {
            StepAllDay s = new StepAllDay(i);
            step.add(s);
        }
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public String getStepAllDayList() {
        return StepAllDayList;
    }

    public void setStepAllDayList(String stepAllDayList) {
        StepAllDayList = stepAllDayList;
    }

    public ArrayList<StepAllDay> getSteps() {
        return step;
    }

    /**
     * Replaces the list wholesale, so keeping 24 entries is up to the caller.
     */
    public void setSteps(ArrayList<StepAllDay> steps) {
        this.step = steps;
    }

    /**
     * getDate and setDate read and write start_time under another name.
     */
    public String getDate() {
        return start_time;
    }

    public void setDate(String date) {
        this.start_time = date;
    }

    public long getActionId() {
        return actionId;
    }

    /**
     * Formats the timestamp in the default time zone; with a UTC zone, actionId 0 gives 1970-01-01
     * 00:00:00. Returns this so calls can be chained.
     */
    public UpLoadActionSteps setActionId(long actionId) {
        this.actionId = actionId;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        start_time = format.format(new Date(actionId));
        return this;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    @Override
    public String toString() {
        // Gson also writes private fields, so distance, calorie and seconds appear in the JSON
        // alongside the public ones.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
