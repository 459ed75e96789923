/*
 * Holds the details of one vote item as private fields with plain getters and setters and no
 * logic. examination_index and examination_type are typed Object, so whatever is stored there
 * keeps its own runtime type, and callers must check that type before casting. If Gson fills these
 * fields from JSON, a number arrives as a Double and a JSON object as a map.
 */
package com.example.aerospace.bean;

public class VoteDetail {

    private String exam_name;
    private String examination_dataurl;
    private String examination_desc;
    private String examination_img;
    /**
     * Typed Object, so no conversion or range check applies.
     */
    private Object examination_index;
    /**
     * The two select counts are stored independently, with no check that the minimum does not
     * exceed the maximum.
     */
    private int examination_maxselectcount;
    private int examination_minselectcount;
    private String examination_name;
    private Object examination_type;
    /**
     * An int id that defaults to 0 when not set.
     */
    private int id;

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public String getExamination_dataurl() {
        return examination_dataurl;
    }

    public void setExamination_dataurl(String examination_dataurl) {
        this.examination_dataurl = examination_dataurl;
    }

    public String getExamination_desc() {
        return examination_desc;
    }

    public void setExamination_desc(String examination_desc) {
        this.examination_desc = examination_desc;
    }

    public String getExamination_img() {
        return examination_img;
    }

    public void setExamination_img(String examination_img) {
        this.examination_img = examination_img;
    }

    public Object getExamination_index() {
        return examination_index;
    }

    public void setExamination_index(Object examination_index) {
        this.examination_index = examination_index;
    }

    public int getExamination_maxselectcount() {
        return examination_maxselectcount;
    }

    public void setExamination_maxselectcount(int examination_maxselectcount) {
        this.examination_maxselectcount = examination_maxselectcount;
    }

    public int getExamination_minselectcount() {
        return examination_minselectcount;
    }

    public void setExamination_minselectcount(int examination_minselectcount) {
        this.examination_minselectcount = examination_minselectcount;
    }

    public String getExamination_name() {
        return examination_name;
    }

    public void setExamination_name(String examination_name) {
        this.examination_name = examination_name;
    }

    public Object getExamination_type() {
        return examination_type;
    }

    public void setExamination_type(Object examination_type) {
        this.examination_type = examination_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
