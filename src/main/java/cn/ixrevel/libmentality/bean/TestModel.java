/*
 * An interest test's id, title, description, image url and count; Serializable so it can be passed
 * in a Bundle or Intent.
 */
package cn.ixrevel.libmentality.bean;

import java.io.Serializable;

/**
 * 趣味测试
 */
public class TestModel implements Serializable {
	private int testId;
	private String testTitle;
	private String description;
	private String imgUrl;
	private int testCount;

	public TestModel() {
	}

	/**
	 * Leaves description null and testCount 0.
	 */
	public TestModel(int testId, String testTitle, String imgUrl) {
		this.testId = testId;
		this.testTitle = testTitle;
		this.imgUrl = imgUrl;
	}

	public int getTestId() {
		return testId;
	}

	public String getTestTitle() {
		return testTitle;
	}

	public String getDescription() {
		return description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getTestCount() {
		return testCount;
	}
}
