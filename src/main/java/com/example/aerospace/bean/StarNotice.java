/*
 * Serializable preview of one entry with type, title, content, status, image, union and weight; it
 * is the element type of SpaceInnovateSum.exerObjs.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class StarNotice implements Serializable {

	/**
	 * 预览实体类
	 */
	private static final long serialVersionUID = 1230L;
	public int id;

	public int exerciseType;

	public String exerciseTitle;
	public String exerciseContent;
	public String createDate;

	/**
	 * A numeric timestamp kept alongside the String createDate; the two are set independently, and
	 * nothing here keeps them consistent.
	 */
	public long createDateNew;

	public String exerciseStatus;
	public String deptName;
	public String exerciseSummary;
	public String exerciseImage;
	public String unionId;
	public int exerciseWeight;
}
