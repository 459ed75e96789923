/*
 * Carries a skin address and its version through plain getters and setters; both are null until
 * set.
 */
package com.example.aerospace.bean;

public class SkinForSystemFlagInfo {


	/**
	 * skin_url : https://www.baidu.com
	 */

	private String skin_url;
	/**
	 * Stored as text rather than a number.
	 */
	private String skin_version;

	public String getSkin_url() {
		return skin_url;
	}

	public void setSkin_url(String skin_url) {
		this.skin_url = skin_url;
	}

	public String getSkin_version() {
		return skin_version;
	}

	public void setSkin_version(String skin_version) {
		this.skin_version = skin_version;
	}
}
