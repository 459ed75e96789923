/*
 * One recharge package: the score it gives, its price as a string, and a recommended flag.
 */
package com.example.aerospace.bean;

/**
 * 金豆充值套餐
 */
public class IntegralRechargeBean {
	private int id;
	private int score;
	private String rmb;
	private int isRecommend;//1:推荐

	public int getId() {
		return id;
	}

	public int getScore() {
		return score;
	}

	public String getRmb() {
		return rmb;
	}

	public int getIsRecommend() {
		return isRecommend;
	}
}
