/*
 * Plain holder for one session row, filled field by field by ActionLstTable.read and read back in
 * addData. It has no logic beyond getters, setters and a toString that prints every field for
 * logging.
 */
package com.example.aerospace.step.entry;

/**
 * 一次运动记录
 */
public class ActionLst {
	/**
	 * Used as the row key in action_lst queries and updates.
	 */
	private String action_id;
	private String member_id;
	private String action_type;
	private String test_method;
	/**
	 * A float, unlike the other totals, so it keeps fractions; ActionLstTable sums it as the
	 * kilometres for a day.
	 */
	private float distance;
	private int calorie;
	private int step;
	/**
	 * Text in yyyy-MM-dd HH:mm:ss form; ActionLstTable sorts and filters on it as a string.
	 */
	private String start_time;
	private int seconds;
	private int score;
	/**
	 * ActionLstTable looks for '0' when it lists sessions still waiting to be sent.
	 */
	private String upload;//1:已上传

	public String getAction_id() {
		return action_id;
	}

	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getAction_type() {
		return action_type;
	}

	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	public String getTest_method() {
		return test_method;
	}

	public void setTest_method(String test_method) {
		this.test_method = test_method;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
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

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getUpload() {
		return upload;
	}

	public void setUpload(String upload) {
		this.upload = upload;
	}

	@Override
	public String toString() {
		return "ActionLst{action_id=" + action_id + ", member_id=" + member_id + ", action_type=" + action_type
				+ ", test_method=" + test_method + ", distance=" + distance + ", calorie=" + calorie + ", step=" + step
				+ ", start_time=" + start_time + ", seconds=" + seconds + ", score=" + score + ", upload=" + upload + "}";
	}
}
