/*
 * Plain holder for a member's overall exercise figures: rank, score, experience and honour counts,
 * plus totals of distance, seconds, calories, steps and number of sessions, and a voice string. It
 * has no logic; each field is set and read on its own through getters and setters.
 */
package com.example.aerospace.step.entry;

/**
 * 用户运动汇总
 */
public class Summary {
	private String member_id;
	private int rank;
	private int score;
	private int experience;
	private int honor_num;
	/**
	 * The two honour fields are strings, unlike the numeric totals, so parse them before doing
	 * arithmetic.
	 */
	private String honor_action_times;
	private String honor_action_distance;
	/**
	 * Distance is the only fractional total; every other total is an int.
	 */
	private float distance;
	private int seconds;
	private int calorie;
	private int step;
	/**
	 * times counts sessions, not duration; duration is kept in seconds.
	 */
	private int times;
	private String voice;

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getExperience() {
		return experience;
	}

	public void setExperience(int experience) {
		this.experience = experience;
	}

	public int getHonor_num() {
		return honor_num;
	}

	public void setHonor_num(int honor_num) {
		this.honor_num = honor_num;
	}

	public String getHonor_action_times() {
		return honor_action_times;
	}

	public void setHonor_action_times(String honor_action_times) {
		this.honor_action_times = honor_action_times;
	}

	public String getHonor_action_distance() {
		return honor_action_distance;
	}

	public void setHonor_action_distance(String honor_action_distance) {
		this.honor_action_distance = honor_action_distance;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public int getCalorie() {
		return calorie;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}
}
