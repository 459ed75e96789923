/*
 * One friend request record: its id, the other user's id, name, phone and photo, and whether the
 * request has been accepted yet.
 */
package com.example.aerospace.bean;

/**
 * 好友申请
 */
public class FriendApply {
	private int id;
	private int friendId;
	private String userName;
	private String phone;
	private String photo;
	private int friendStatus;//0:待同意 1:已同意

	public int getId() {
		return id;
	}

	public int getFriendId() {
		return friendId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoto() {
		return photo;
	}

	public int getFriendStatus() {
		return friendStatus;
	}
}
