/*
 * Holds one circle feed post: the author's id, name, photo, department and title, the creation
 * date as a string, the attached media and its text, and the like and comment counters. It is
 * Serializable, and every field is a primitive or a String, so the whole object can be written
 * into an Intent or Bundle extra.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 * 朋友圈动态
 */
public class CircleData implements Serializable {
	private int id;
	private int userId;
	private String userName;
	private String userPhoto;
	private String deptName;
	private String userTitleShow;
	private String createDate;
	private int mediaType;//1:视频 2:音频 3:单图 6:多图
	private String mediaUrl;//多个用,分隔
	private String mediacover;
	private String mediaContent;
	/**
	 * Unlike the other fields this one is public and has no getter, so it is read and written
	 * directly.
	 */
	public String mediaFrom;//发布设备
	/**
	 * likeCount, isLike and photo together describe the like state. They and commentCount are the
	 * only fields with setters, so they are the only values that can change after the object is
	 * filled.
	 */
	private int likeCount;
	private int isLike;//1:我已点赞
	private String photo;//点赞人头像，多个用,分隔
	private int commentCount;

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

	public String getDeptName() {
		return deptName;
	}

	public String getUserTitleShow() {
		return userTitleShow;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getMediaType() {
		return mediaType;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getMediacover() {
		return mediacover;
	}

	public String getMediaContent() {
		return mediaContent;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
