/*
 * Holds one list row's fields behind getters and setters that store and return values unchanged.
 * It has no constructor, so numbers start at 0 and strings at null until set.
 */
package com.example.aerospace.bean;

//积分商城列表
public class MemberWelfareHome {
    /**
     * A long rather than a formatted String; turning it into a display date is left to callers.
     */
    private long createDate;
    private int id;
    private String w_title;//描述
    private int w_score;//获得积分
    private String w_name;//品牌
    private String w_img1;//大图
    private int w_count;//数量
    private String w_img2;//小图
    private int type;//类型

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setW_count(int w_count) {
        this.w_count = w_count;
    }

    public void setW_img1(String w_img1) {
        this.w_img1 = w_img1;
    }

    public void setW_img2(String w_img2) {
        this.w_img2 = w_img2;
    }

    public void setW_name(String w_name) {
        this.w_name = w_name;
    }

    public void setW_score(int w_score) {
        this.w_score = w_score;
    }

    public void setW_title(String w_title) {
        this.w_title = w_title;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getW_count() {
        return w_count;
    }

    public String getW_img1() {
        return w_img1;
    }

    public String getW_img2() {
        return w_img2;
    }

    public String getW_name() {
        return w_name;
    }

    public int getW_score() {
        return w_score;
    }

    public String getW_title() {
        return w_title;
    }

    /**
     * Returns the w_img2 string itself, so printing this object shows the small-image value, and
     * the result is null when w_img2 was never set.
     */
    @Override
    public String toString() {
        return w_img2;
    }
}
