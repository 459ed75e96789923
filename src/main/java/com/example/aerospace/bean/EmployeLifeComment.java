/*
 * Holds one comment on an employee-life post: the author's name and photo, the text, and its date
 * as a string.
 */
package com.example.aerospace.bean;

/**
 * 职工生活评论
 */
public class EmployeLifeComment {
	private String userName;
	private String userPhoto;
	private String comment;
	private String createDate;

	public String getUserName() {
		return userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getComment() {
		return comment;
	}

	public String getCreateDate() {
		return createDate;
	}
}
