/*
 * Carries the same eight scalar fields as LawListDetail, but keeps lowHelperList as an untyped
 * Object. Each accessor only reads or writes its field, with no validation.
 */
package com.example.aerospace.bean;

public class LawsListModel {
    private int id;
    private String lowAutoReplyContent;
    private String lowContent;
    private String lowDesc;
    private String lowSummary;
    private String lowTitle;
    private int lowType;
    private String lowTypeName;
    /**
     * Declared Object, so the getter's result needs a runtime type check before it is cast or
     * iterated.
     */
    private Object lowHelperList;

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

    public Object getLowHelperList() {
        return lowHelperList;
    }

    /**
     * Accepts any value, including null, and stores it as given.
     */
    public void setLowHelperList(Object lowHelperList) {
        this.lowHelperList = lowHelperList;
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
}
