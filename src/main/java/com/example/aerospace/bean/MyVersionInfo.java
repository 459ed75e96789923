/*
 * Result of a version check: the version string, the forced-update flag, the download address and
 * a description.
 */
package com.example.aerospace.bean;

/**
 * 版本信息
 */
public class MyVersionInfo {
	/**
	 * Defaults to an empty string, so getVersion returns null only if null is later written into
	 * the field.
	 */
	private String version = "";
	private int isUpdate;//1:强制更新
	private String downUrl;
	private String desciption;

	public String getVersion() {
		return version;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getDesciption() {
		return desciption;
	}
}
