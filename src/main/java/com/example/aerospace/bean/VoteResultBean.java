/*
 * Holds a vote result entry in private fields with getters and setters and no logic. It has the
 * same field names as VoteList, but it does not override equals, so two instances are equal only
 * when they are the same object. Every accessor reads or writes its field unchanged, and no value
 * is derived from another.
 */
package com.example.aerospace.bean;

public class VoteResultBean {

    private int countBrowse;
    private int countR;
    /**
     * eapexam_id and id are separate ints; nothing here links or checks them against each other.
     */
    private int eapexam_id;
    private String exam_name;
    private int exam_type;
    private String examination_dataurl;
    private String examination_img;
    /**
     * Typed Object, so the stored value keeps its runtime type, and readers must check it before
     * casting.
     */
    private Object examination_index;
    /**
     * The maximum and minimum select counts are independent; nothing enforces any order between
     * them.
     */
    private int examination_maxselectcount;
    private int examination_minselectcount;
    private String examination_name;
    private int id;
    /**
     * Kept as a String rather than a boolean, matching the other vote beans.
     */
    private String isPoint;

    public int getCountBrowse() {
        return countBrowse;
    }

    public void setCountBrowse(int countBrowse) {
        this.countBrowse = countBrowse;
    }

    public int getCountR() {
        return countR;
    }

    public void setCountR(int countR) {
        this.countR = countR;
    }

    public int getEapexam_id() {
        return eapexam_id;
    }

    public void setEapexam_id(int eapexam_id) {
        this.eapexam_id = eapexam_id;
    }

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public int getExam_type() {
        return exam_type;
    }

    public void setExam_type(int exam_type) {
        this.exam_type = exam_type;
    }

    public String getExamination_dataurl() {
        return examination_dataurl;
    }

    public void setExamination_dataurl(String examination_dataurl) {
        this.examination_dataurl = examination_dataurl;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsPoint() {
        return isPoint;
    }

    public void setIsPoint(String isPoint) {
        this.isPoint = isPoint;
    }
}
