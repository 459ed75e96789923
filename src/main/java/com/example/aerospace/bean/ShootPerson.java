/*
 * Minimal photography work with id, author id and media type. It is Serializable, so it fits in an
 * Intent or Bundle.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 * 摄影作品
 */
public class ShootPerson implements Serializable {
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
