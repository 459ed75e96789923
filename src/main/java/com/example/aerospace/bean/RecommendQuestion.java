/*
 * Holds an id, name, description, image and long creation time behind plain accessors.
 */
package com.example.aerospace.bean;

/**
 * Marked deprecated, so the Java compiler warns wherever this class is used.
 */
@Deprecated
public class RecommendQuestion {
    private long create_date;
    private String exam_desc;
    private String exam_img;
    private String exam_name;
    private int id;

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public String getExam_desc() {
        return exam_desc;
    }

    public void setExam_desc(String exam_desc) {
        this.exam_desc = exam_desc;
    }

    public String getExam_img() {
        return exam_img;
    }

    public void setExam_img(String exam_img) {
        this.exam_img = exam_img;
    }

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
