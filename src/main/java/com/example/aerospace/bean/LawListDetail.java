/*
 * Holds one law entry's text fields and type, plus the list of LawyerEntity helpers linked to it.
 * Every field has a plain getter and setter with no checks, so each field stays null or zero until
 * its setter runs.
 */
package com.example.aerospace.bean;

import java.util.ArrayList;

public class LawListDetail {
    private int id;
    private String lowAutoReplyContent;
    private String lowContent;
    private String lowDesc;
    private String lowSummary;
    private String lowTitle;
    private int lowType;
    private String lowTypeName;
    /**
     * Typed ArrayList<LawyerEntity>, while LawsListModel types the same-named field as Object, so
     * only this class gives callers typed helper entries without a cast.
     */
    private ArrayList<LawyerEntity> lowHelperList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLowAutoReplyContent() {
        return lowAutoReplyContent;
    }

    public void setLowAutoReplyContent(String lowAutoReplyContent) {
        this.lowAutoReplyContent = lowAutoReplyContent;
    }

    public String getLowContent() {
        return lowContent;
    }

    public void setLowContent(String lowContent) {
        this.lowContent = lowContent;
    }

    public String getLowDesc() {
        return lowDesc;
    }

    public void setLowDesc(String lowDesc) {
        this.lowDesc = lowDesc;
    }

    public String getLowSummary() {
        return lowSummary;
    }

    public void setLowSummary(String lowSummary) {
        this.lowSummary = lowSummary;
    }

    public String getLowTitle() {
        return lowTitle;
    }

    public void setLowTitle(String lowTitle) {
        this.lowTitle = lowTitle;
    }

    public int getLowType() {
        return lowType;
    }

    public void setLowType(int lowType) {
        this.lowType = lowType;
    }

    public String getLowTypeName() {
        return lowTypeName;
    }

    public void setLowTypeName(String lowTypeName) {
        this.lowTypeName = lowTypeName;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object's list too.
     */
    public ArrayList<LawyerEntity> getLowHelperList() {
        return lowHelperList;
    }

    public void setLowHelperList(ArrayList<LawyerEntity> lowHelperList) {
        this.lowHelperList = lowHelperList;
    }
}
