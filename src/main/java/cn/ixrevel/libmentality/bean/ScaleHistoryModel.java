/*
 * Mutable record for one entry in a list of past scale tests: the scale name, submit time, image,
 * evaluation id and a tester card id. It implements Serializable, and its fields are all Strings
 * or ints.
 */
package cn.ixrevel.libmentality.bean;

import java.io.Serializable;

public class ScaleHistoryModel implements Serializable {
	private String evaluationName;
	/**
	 * Kept as a String; nothing in this class parses or orders it.
	 */
	private String testSubmitTime;
	private String evaluationImg;
	private int evaluationId;
	private int testerCordId;

	public String getEvaluationName() {
		return evaluationName;
	}

	public void setEvaluationName(String evaluationName) {
		this.evaluationName = evaluationName;
	}

	public String getTestSubmitTime() {
		return testSubmitTime;
	}

	public void setTestSubmitTime(String testSubmitTime) {
		this.testSubmitTime = testSubmitTime;
	}

	public String getEvaluationImg() {
		return evaluationImg;
	}

	public void setEvaluationImg(String evaluationImg) {
		this.evaluationImg = evaluationImg;
	}

	public int getEvaluationId() {
		return evaluationId;
	}

	public void setEvaluationId(int evaluationId) {
		this.evaluationId = evaluationId;
	}

	public int getTesterCordId() {
		return testerCordId;
	}

	public void setTesterCordId(int testerCordId) {
		this.testerCordId = testerCordId;
	}

	@Override
	public String toString() {
		// Prints all five fields in declaration order.
		return "ScaleHistoryModel [evaluationName=" + evaluationName
				+ ", testSubmitTime=" + testSubmitTime + ", evaluationImg="
				+ evaluationImg + ", evaluationId=" + evaluationId
				+ ", testerCordId=" + testerCordId + "]";
	}

	public ScaleHistoryModel(String evaluationName, String testSubmitTime,
			String evaluationImg, int evaluationId, int testerCordId) {
		// The two int arguments come last, and the three Strings before them can be swapped
		// without a compiler error.
		super();
		this.evaluationName = evaluationName;
		this.testSubmitTime = testSubmitTime;
		this.evaluationImg = evaluationImg;
		this.evaluationId = evaluationId;
		this.testerCordId = testerCordId;
	}

	public ScaleHistoryModel() {
		// Leaves Strings null and ints 0.
		super();
	}

}
