/*
 * Holds one comment shown under a circle post or work: the author's name and photo, the text, and
 * its date as a string.
 */
package com.example.aerospace.bean;

/**
 * 圈子/作品的评论
 */
public class CircleComment {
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
