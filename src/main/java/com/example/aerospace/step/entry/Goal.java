/*
 * Plain holder for one member's exercise goal for one day: a mode plus target calories, distance
 * and steps, along with slim_month and slim_weight. It carries no logic; every field is a bare
 * getter and setter pair.
 */
package com.example.aerospace.step.entry;

/**
 * 每日运动目标
 */
public class Goal {
	/**
	 * ymd is kept as a String, so any date check or comparison is left to the caller.
	 */
	private String ymd;
	private String member_id;
	private String mode;
	private int calorie;
	private float distance;
	private int step;
	private int slim_month;
	private int slim_weight;

	public String getYmd() {
		return ymd;
	}

	public void setYmd(String ymd) {
		this.ymd = ymd;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public int getCalorie() {
		return calorie;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getSlim_month() {
		return slim_month;
	}

	public void setSlim_month(int slim_month) {
		this.slim_month = slim_month;
	}

	public int getSlim_weight() {
		return slim_weight;
	}

	public void setSlim_weight(int slim_weight) {
		this.slim_weight = slim_weight;
	}
}
