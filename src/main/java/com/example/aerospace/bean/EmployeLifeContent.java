/*
 * Minimal employee-life post with id, author id and media type. It is Serializable, so it fits in
 * an Intent or Bundle.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 * 职工生活内容
 */
public class EmployeLifeContent implements Serializable {
	private int id;
	private int userId;
	private int mediaType;

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public int getMediaType() {
		return mediaType;
	}
}
