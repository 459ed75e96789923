/*
 * One member in a department listing, with id, name and photo plus a friendship flag, all
 * read-only.
 */
package com.example.aerospace.bean;

/**
 * 部门成员
 */
public class DepartMember {
	private int userId;
	private String userName;
	private String userPhoto;
	private int isFriend;//1:好友

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public int getIsFriend() {
		return isFriend;
	}
}
