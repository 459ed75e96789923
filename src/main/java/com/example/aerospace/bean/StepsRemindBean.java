/*
 * The whole response of the step-reminder list call: a status code, a message, and the list of
 * StepsRemindListBean entries.
 */
package com.example.aerospace.bean;

import java.util.ArrayList;

/**
 * 万步提醒列表接口的返回
 */
public class StepsRemindBean {
	private int code;
	private String msg;
	private ArrayList<StepsRemindListBean> data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<StepsRemindListBean> getData() {
		return data;
	}
}
