/*
 * Serializable record of one theme image entry with content, image URL, name, summary, title,
 * type, status and audit fields, reachable both as public fields and through plain accessors.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class ThemePicModel implements Serializable {
	/**
	 * 一账通主题照片页面图片接收对象
	 */
	public String createDate;
	/**
	 * A long, while createDate is a String, so the two dates can't be compared without parsing one
	 * of them.
	 */
	public long modifieDate;
	/**
	 * User ids are ints here, unlike the String user ids in the other beans.
	 */
	public int createrUserid;
	public int id;
	public int modifierUserid;
	/**
	 * A String, unlike the int record_status used in several other beans.
	 */
	public String recordStatus;
	public String themeContent;
	public String themeImgurl;
	public String themeName;
	public String themeSummary;
	public String themeTitle;
	public int themeType;

	/**
	 * The fields are public, so code may use them directly or through these accessors; each
	 * accessor only reads or writes its own field, with no conversion or checks.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public long getModifieDate() {
		return modifieDate;
	}

	public void setModifieDate(long modifieDate) {
		this.modifieDate = modifieDate;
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

	public String getThemeContent() {
		return themeContent;
	}

	public void setThemeContent(String themeContent) {
		this.themeContent = themeContent;
	}

	public String getThemeImgurl() {
		return themeImgurl;
	}

	public void setThemeImgurl(String themeImgurl) {
		this.themeImgurl = themeImgurl;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getThemeSummary() {
		return themeSummary;
	}

	public void setThemeSummary(String themeSummary) {
		this.themeSummary = themeSummary;
	}

	public String getThemeTitle() {
		return themeTitle;
	}

	public void setThemeTitle(String themeTitle) {
		this.themeTitle = themeTitle;
	}

	public int getThemeType() {
		return themeType;
	}

	public void setThemeType(int themeType) {
		this.themeType = themeType;
	}
}
