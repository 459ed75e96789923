/*
 * Holds one comment on a course: the author, the text, a numeric creation time, a reply count and
 * a like count.
 */
package com.example.aerospace.bean;

/**
 * 课程评论
 */
public class ClassComment {
	private int id;
	private int userId;
	private String userName;
	private String userPhoto;
	private String comment;
	/**
	 * This is a numeric timestamp, not the date string used by the other comment holders.
	 */
	private long createDate;
	private int comCount;
	private int like_count;
	public boolean anim;//点赞后播放一次动画

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getComment() {
		return comment;
	}

	public long getCreateDate() {
		return createDate;
	}

	public int getComCount() {
		return comCount;
	}

	public int getLike_count() {
		return like_count;
	}

	/**
	 * like_count is the only private field with a setter, so a like can update the count in place.
	 */
	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}
}
