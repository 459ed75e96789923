/*
 * Holds the figures for one item: creation time, id, image, title, and like and read counts, each
 * behind a getter and setter with no checks.
 */
package com.example.aerospace.bean;

/**
 * 声明内容点赞、阅读数
 */

public class DeclaimerBean {
    /**
     * Held as a long and copied in and out unchanged; no time unit or format is applied here.
     */
    private long createTime;
    private int exerciseId;
    private String exerciseImage;
    private String exerciseTitle;
    /**
     * Both counts are ints starting at 0 until set, and the setters accept any value, including
     * negative ones.
     */
    private int likeCount;
    private int readCount;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getExerciseImage() {
        return exerciseImage;
    }

    public void setExerciseImage(String exerciseImage) {
        this.exerciseImage = exerciseImage;
    }

    public String getExerciseTitle() {
        return exerciseTitle;
    }

    public void setExerciseTitle(String exerciseTitle) {
        this.exerciseTitle = exerciseTitle;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
