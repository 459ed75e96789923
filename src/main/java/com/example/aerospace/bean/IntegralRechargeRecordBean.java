/*
 * One past recharge: the order number, the score bought, the price as a string, and creation and
 * end times stored as numbers.
 */
package com.example.aerospace.bean;

/**
 * 充值记录
 */
public class IntegralRechargeRecordBean {
	private String orderNumber;
	private int orderScore;
	private String orderRmb;
	private long createDate;
	private long endDate;

	public String getOrderNumber() {
		return orderNumber;
	}

	public int getOrderScore() {
		return orderScore;
	}

	public String getOrderRmb() {
		return orderRmb;
	}

	public long getCreateDate() {
		return createDate;
	}

	public long getEndDate() {
		return endDate;
	}
}
