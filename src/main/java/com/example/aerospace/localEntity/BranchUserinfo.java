/*
 * Holds a member's card data, set once through the constructor and read through getters, with no
 * setters. It is Serializable, so it can travel in an Intent extra or a Bundle.
 */
package com.example.aerospace.localEntity;

import java.io.Serializable;

/**
 * 成员名片
 */
public class BranchUserinfo implements Serializable {
	private String id;
	private String user_name;
	private String user_photo;
	private String user_deptment;
	private String user_title_show;

	/**
	 * Arguments come in field order: id, name, photo, department, title.
	 */
	public BranchUserinfo(String id, String user_name, String user_photo, String user_deptment, String user_title_show) {
		this.id = id;
		this.user_name = user_name;
		this.user_photo = user_photo;
		this.user_deptment = user_deptment;
		this.user_title_show = user_title_show;
	}

	public String getId() {
		return id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public String getUser_deptment() {
		return user_deptment;
	}

	public String getUser_title_show() {
		return user_title_show;
	}
}
