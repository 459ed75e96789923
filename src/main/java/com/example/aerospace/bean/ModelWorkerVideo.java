/*
 * Holds one banner entry: title, content, URL, index, record status and six fields typed Object.
 * Setters store any value as given, including null, and getters return it unchanged. Nothing here
 * reads one field to derive another, so callers set and read each field on its own.
 */
package com.example.aerospace.bean;

public class ModelWorkerVideo {
    private String bannerContent;
    private int bannerIndex;
    private String bannerTitle;
    private String bannerUrl;
    private int id;
    private String recordStatus;
    /**
     * These six Object fields carry no type guarantee, so every getter below hands back an uncast
     * Object and code using one must check its runtime type before casting.
     */
    private Object createDate;
    private Object createrUserid;
    private Object modifieDate;
    private Object modifierUserid;
    private Object banner_clicktype;
    private Object systemflag;

    public void setBannerContent(String bannerContent) {
        this.bannerContent = bannerContent;
    }

    public void setBannerIndex(int bannerIndex) {
        this.bannerIndex = bannerIndex;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * No type check, so a later getBanner_clicktype call returns whatever object or null was
     * passed here.
     */
    public void setBanner_clicktype(Object banner_clicktype) {
        this.banner_clicktype = banner_clicktype;
    }

    public void setCreateDate(Object createDate) {
        this.createDate = createDate;
    }

    public void setCreaterUserid(Object createrUserid) {
        this.createrUserid = createrUserid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModifieDate(Object modifieDate) {
        this.modifieDate = modifieDate;
    }

    public void setModifierUserid(Object modifierUserid) {
        this.modifierUserid = modifierUserid;
    }

    /**
     * Unlike the Object fields, the record status is stored as a String, so it is compared as
     * text, not as a number.
     */
    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setSystemflag(Object systemflag) {
        this.systemflag = systemflag;
    }

    public String getBannerContent() {
        return bannerContent;
    }

    public int getBannerIndex() {
        return bannerIndex;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * Returns Object, so a caller must check the runtime type before casting.
     */
    public Object getBanner_clicktype() {
        return banner_clicktype;
    }

    public Object getCreateDate() {
        return createDate;
    }

    public Object getCreaterUserid() {
        return createrUserid;
    }

    public int getId() {
        return id;
    }

    public Object getModifieDate() {
        return modifieDate;
    }

    public Object getModifierUserid() {
        return modifierUserid;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public Object getSystemflag() {
        return systemflag;
    }
}
