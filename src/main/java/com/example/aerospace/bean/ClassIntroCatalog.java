/*
 * One entry in a course's catalog: its id, title, video address and length, all read-only.
 */
package com.example.aerospace.bean;

/**
 * 课程目录
 */
public class ClassIntroCatalog {
	private int id;
	private String class_title;
	private String class_url;
	private long videoTime;

	public int getId() {
		return id;
	}

	public String getClass_title() {
		return class_title;
	}

	public String getClass_url() {
		return class_url;
	}

	public long getVideoTime() {
		return videoTime;
	}
}
