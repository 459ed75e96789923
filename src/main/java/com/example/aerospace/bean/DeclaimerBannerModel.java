/*
 * One banner on the reciter home page, holding an id, a title and its content, exposed only
 * through getters.
 */
package com.example.aerospace.bean;

/**
 * 朗诵者首页banner
 */
public class DeclaimerBannerModel {
	private int bannerId;
	private String banner_title;
	private String banner_content;

	public int getBannerId() {
		return bannerId;
	}

	public String getBanner_title() {
		return banner_title;
	}

	public String getBanner_content() {
		return banner_content;
	}
}
