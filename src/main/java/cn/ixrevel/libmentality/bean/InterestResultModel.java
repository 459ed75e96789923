/*
 * Result of an interest test, two strings exposed through getters only.
 */
package cn.ixrevel.libmentality.bean;

/**
 * 趣味测试结果
 */
public class InterestResultModel {
	private String resultEl;
	private String result;

	public String getResultEl() {
		return resultEl;
	}

	public String getResult() {
		return result;
	}
}
