/*
 * An important notice item holding a description and a URL.
 */
package com.example.aerospace.bean;

/**
 * 重要通知
 */
public class ZhongYaoTongZhiBean {
	private String desc;
	private String url;

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}
}
