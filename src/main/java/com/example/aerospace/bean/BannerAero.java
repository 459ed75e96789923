/*
 * Serializable record of one banner: its content, display index, image URL, creation and
 * modification stamps with the user ids behind them, and a record status.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class BannerAero implements Serializable {
	/**
	 * banner实体类
	 */
	private String bannerContent ="";
	/**
	 * Starts at 0, and the two strings around it start empty, so a freshly built banner returns no
	 * null from these getters until a setter passes null.
	 */
	private int bannerIndex=0;
	private String bannerUrl="";
    /**
     * Both dates are plain long values, not Date objects, and are copied in and out without
     * conversion.
     */
    private long createDate;
    private  int createrUserid;
    private int id;
    private long modifieDate;
    private int modifierUserid;
    /**
     * Unlike the first three fields, this one has no default and stays null until set.
     */
    private String recordStatus;

    /**
     * Returns only bannerUrl, so any code that turns a banner into text gets its URL, not a dump
     * of all fields; a new banner gives an empty string.
     */
    @Override
    public String toString() {
        return bannerUrl;
    }
    public String getBannerContent() {
        return bannerContent;
    }
    public void setBannerContent(String bannercontent) {
        this.bannerContent = bannercontent;
    }
    public int getBannerIndex() {
        return bannerIndex;
    }
    public void setBannerIndex(int bannerindex) {
        this.bannerIndex = bannerindex;
    }
    public String getBannerUrl() {
        return bannerUrl;
    }
    public void setBannerUrl(String bannerurl) {
        this.bannerUrl = bannerurl;
    }
    public long getCreateDate() {
        return createDate;
    }
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
    public int getCreaterUserid() {
        return createrUserid;
    }
    public void setCreaterUserid(int createrUserid) {
        this.createrUserid = createrUserid;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public long getModifieDate() {
        return modifieDate;
    }
    public void setModifieDate(long modifieDate) {
        this.modifieDate = modifieDate;
    }
    public int getModifierUserid() {
        return modifierUserid;
    }
    public void setModifierUserid(int modifierUserid) {
        this.modifierUserid = modifierUserid;
    }
    public String getRecordStatus() {
        return recordStatus;
    }
    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }
}
