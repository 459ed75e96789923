/*
 * Serializable record of one friend: ids, names, nickname, photo, three department names, status,
 * remark and a comma-joined string of image addresses. getPhotos turns that string into a list,
 * and every other member is a plain getter or setter.
 */
package com.example.aerospace.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendSimpleInfo implements Serializable {
	/**
	 * 好友实体
	 */
	private int friendsId;
	private String fristDepmentName;
	private String userName;
	private String userNickName;
	private String userPhoto;
	private String secondDepmentName;
	private String thirdDepmentName;
	private int friendStatus;
	private String remark;
	private String media_photo;// 圈子图片，多张用,分隔
	/**
	 * Builds a new list on each call, so changes to the returned list do not touch media_photo.
	 */
	public ArrayList<String> getPhotos(){
		ArrayList<String> photos =  new ArrayList<>();
		// TextUtils.isEmpty covers both null and the empty string, so either case returns an empty
		// list.
		if(!TextUtils.isEmpty(media_photo)){
			// String.split drops trailing empty strings: "a.jpg,b.jpg" gives two entries, "a.jpg,"
			// gives one, and "a.jpg,,b.jpg" keeps an empty entry in the middle.
			String[] make_photos = media_photo.split(",");
			// Copies the pieces in their original order, with no trimming or de-duplication.
			for(int i=0;i<make_photos.length;i++) {
				photos.add(make_photos[i]);
			}
		}
		return photos;
	}
	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public int getFriendsId() {
		return friendsId;
	}

	public void setFriendsId(int friendsId) {
		this.friendsId = friendsId;
	}

	public String getFristDepmentName() {
		return fristDepmentName;
	}

	public void setFristDepmentName(String fristDepmentName) {
		this.fristDepmentName = fristDepmentName;
	}

	public String getMedia_photo() {
		return media_photo;
	}

	/**
	 * Expects the comma-joined form that getPhotos splits.
	 */
	public void setMedia_photo(String media_photo) {
		this.media_photo = media_photo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSecondDepmentName() {
		return secondDepmentName;
	}

	public void setSecondDepmentName(String secondDepmentName) {
		this.secondDepmentName = secondDepmentName;
	}

	public String getThirdDepmentName() {
		return thirdDepmentName;
	}

	public void setThirdDepmentName(String thirdDepmentName) {
		this.thirdDepmentName = thirdDepmentName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public int getFriendStatus() {
		return friendStatus;
	}

	/**
	 * Accepts any int; no range of status values is checked here.
	 */
	public void setFriendStatus(int friendStatus) {
		this.friendStatus = friendStatus;
	}
}
