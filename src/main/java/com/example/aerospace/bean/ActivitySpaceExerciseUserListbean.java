/*
 * Read-only record of one person signed up for an activity: name, photo, phone, department and add
 * time. With private fields and no setters, only reflection such as a JSON parser can fill it.
 */
package com.example.aerospace.bean;

/**
 * 活动报名人员
 */
public class ActivitySpaceExerciseUserListbean {
	private String userName;
	private String userPhoto;
	private String userPhone;
	private String userDept;
	private long addTime;

	public String getUserName() {
		return userName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getUserDept() {
		return userDept;
	}

	public long getAddTime() {
		return addTime;
	}
}
