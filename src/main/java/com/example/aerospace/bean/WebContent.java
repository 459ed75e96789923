package com.example.aerospace.bean;

/**
 * All fields are public; the String ones default to "" and the ints to 0.
 */
public class WebContent {

    public WebContent() {
    }

    // id	数据ID
    public int id;
    // createDate	创建时间
    public String createDate = "";
    // deptName	单位
    public String deptName = "";
    // exerciseContent	内容
    public String exerciseContent = "";
    // exerciseSummary	摘要
    public String exerciseSummary = "";
    // exerciseType	类型
    public int exerciseType;
    // comCount	评论数
    public int comCount;
    // exerciseStatus	状态
    public int exerciseStatus;
    // isLike	否点赞
    public int isLike;
    // isUnLike	否反对
    public int isUnLike;
    // like_count	点赞数
    public int like_count;
    // unlike_count	反对数
    public int unlike_count;
    /**
     * exercise_mode has no descriptive comment, unlike the other fields.
     */
    public int exercise_mode;
}
