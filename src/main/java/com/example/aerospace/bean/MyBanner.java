/*
 * One grid cell on the recommend page, holding an id and a title.
 */
package com.example.aerospace.bean;

/**
 * 推荐页九宫格
 */
public class MyBanner {
	private int id;
	private String exercise_title;

	public int getId() {
		return id;
	}

	public String getExercise_title() {
		return exercise_title;
	}
}
