/*
 * Holds only the order number of a recharge order.
 */
package com.example.aerospace.bean;

/**
 * 充值订单
 */
public class IntegralRechargeOrderInfo {
	private String orderNumber;

	public String getOrderNumber() {
		return orderNumber;
	}
}
