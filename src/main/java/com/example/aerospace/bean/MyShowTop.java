/*
 * One item in the circle moderator showcase: id, image, head image and description. id is public
 * as well as having a getter, so it can also be written directly.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 * 圈子版主展示
 */
public class MyShowTop implements Serializable {
	public int id;
	private String img_url;
	private String head_image;
	private String img_desc;

	public int getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getHead_image() {
		return head_image;
	}

	public String getImg_desc() {
		return img_desc;
	}
}
