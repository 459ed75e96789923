/*
 * Mutable record for one evaluation that can be offered, holding its name, image, id, entry book
 * id, remark, end time and detail URL. It implements Serializable, so it can go through Java
 * object serialization. Every field is a String or an int, so nothing inside it blocks
 * serialization.
 */
package cn.ixrevel.libmentality.bean;

import java.io.Serializable;

/**
 * Serializable works here because every field is itself serializable, whether a String or a
 * primitive int.
 */
public class EvaluationModel implements Serializable {
	private String evaluationName;
	private String evaluationImg;
	private int evaluationId;
	/**
	 * An int, unlike the String bookId kept by the other evaluation beans.
	 */
	private int enterEvaBookId;
	private String evaluationRemark;
	private String endTime;
	private String detailUrl;
	
	public String getEvaluationName() {
		return evaluationName;
	}
	public void setEvaluationName(String evaluationName) {
		this.evaluationName = evaluationName;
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
	public int getEnterEvaBookId() {
		return enterEvaBookId;
	}
	public void setEnterEvaBookId(int enterEvaBookId) {
		this.enterEvaBookId = enterEvaBookId;
	}
	public String getEvaluationRemark() {
		return evaluationRemark;
	}
	public void setEvaluationRemark(String evaluationRemark) {
		this.evaluationRemark = evaluationRemark;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	@Override
	public String toString() {
		// Prints all seven fields in declaration order, with nulls shown as "null".
		return "EvaluationModel [evaluationName=" + evaluationName
				+ ", evaluationImg=" + evaluationImg + ", evaluationId="
				+ evaluationId + ", enterEvaBookId=" + enterEvaBookId
				+ ", evaluationRemark=" + evaluationRemark + ", endTime="
				+ endTime + ", detailUrl=" + detailUrl + "]";
	}
	public EvaluationModel(String evaluationName, String evaluationImg,
			int evaluationId, int enterEvaBookId, String evaluationRemark,
			String endTime, String detailUrl) {
		// Argument order follows the field declarations; the two ints come third and fourth, and
		// the remaining five Strings cannot be told apart by type.
		super();
		this.evaluationName = evaluationName;
		this.evaluationImg = evaluationImg;
		this.evaluationId = evaluationId;
		this.enterEvaBookId = enterEvaBookId;
		this.evaluationRemark = evaluationRemark;
		this.endTime = endTime;
		this.detailUrl = detailUrl;
	}
	public EvaluationModel() {
		// Leaves Strings null and ints 0 for setter-based filling.
		super();
	}

	
}
