/*
 * One notice or news item with a title, an image, a date string and a like count. read_count,
 * vote_count and addScoreFlag are public and have no getters, so they are accessed directly.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 * 通知/新闻条目
 */
public class SimpleNoticeModel implements Serializable {
	private int id;
	private String exerciseTitle;
	private String exerciseImage;
	private String createDate;
	private int like_count;
	public int read_count;
	public int vote_count;
	public int addScoreFlag;//1:阅读加积分

	public int getId() {
		return id;
	}

	public String getExerciseTitle() {
		return exerciseTitle;
	}

	public String getExerciseImage() {
		return exerciseImage;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getLike_count() {
		return like_count;
	}
}
