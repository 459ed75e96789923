/*
 * Describes one online course: its creator, name, description, cover image, teacher, total video
 * time and view count. It is Serializable, so it can be put into an Intent or Bundle extra.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 * 在线课程
 */
public class ClassIntro implements Serializable {
	private int id;
	private int createUserID;
	private String type_name;
	private String type_desc;
	private String type_img;
	private String teacher_name;
	private String teacher_position;
	private long videoTime;
	private int viewCount;

	public int getId() {
		return id;
	}

	public int getCreateUserID() {
		return createUserID;
	}

	public String getType_name() {
		return type_name;
	}

	public String getType_desc() {
		return type_desc;
	}

	public String getType_img() {
		return type_img;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public String getTeacher_position() {
		return teacher_position;
	}

	public long getVideoTime() {
		return videoTime;
	}

	public int getViewCount() {
		return viewCount;
	}

	/**
	 * viewCount is the only mutable field, so the shown count can change without replacing the
	 * object.
	 */
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
}
