/*
 * A friend list entry that adds friend id, phone and photo to the fields it inherits from
 * FriendSimpleInfo.
 */
package com.example.aerospace.bean;

/**
 * 好友列表中的好友
 */
public class FriendInfo extends FriendSimpleInfo {
	private int friendId;
	private String phone;
	private String photo;

	public int getFriendId() {
		return friendId;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoto() {
		return photo;
	}
}
