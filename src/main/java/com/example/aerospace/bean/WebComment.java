/*
 * One comment on a notice: the author's name and photo, the text, and the date as a string.
 */
package com.example.aerospace.bean;

/**
 * 公告评论
 */
public class WebComment {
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
