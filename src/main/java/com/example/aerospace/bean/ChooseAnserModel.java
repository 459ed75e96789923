/*
 * Read-only survey answer option with id, prefix, description and choice count; having no setters,
 * it is filled only by reflection.
 */
package com.example.aerospace.bean;

/**
 * 问卷题目的选项
 */
public class ChooseAnserModel {
	private int id;
	private String item_prefix;
	private String item_desc;
	private int resultCnt;//选择人数

	public int getId() {
		return id;
	}

	public String getItem_prefix() {
		return item_prefix;
	}

	public String getItem_desc() {
		return item_desc;
	}

	public int getResultCnt() {
		return resultCnt;
	}
}
