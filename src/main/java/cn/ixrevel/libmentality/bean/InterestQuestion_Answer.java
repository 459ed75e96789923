/*
 * One selectable option: its label and its point value, exposed through getters only.
 */
package cn.ixrevel.libmentality.bean;

import java.io.Serializable;

/**
 * 趣味测试题目的选项
 */
public class InterestQuestion_Answer implements Serializable {
	private String optionName;
	private int point;

	public String getOptionName() {
		return optionName;
	}

	public int getPoint() {
		return point;
	}
}
