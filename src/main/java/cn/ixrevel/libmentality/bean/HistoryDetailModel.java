/*
 * Mutable holder for the detail of one past evaluation: image address, scale name, a report-action
 * value, a remark and a download URL. All five values are Strings, set through the constructor or
 * the setters.
 */
package cn.ixrevel.libmentality.bean;

public class HistoryDetailModel {
	private String evaluationImg;//图片地址
	/**
	 * The field, getter and setter all use this exact spelling, so code reaching it by name must
	 * match it.
	 */
	private String evalutaionName;//量表名称
	private String reportAction;
	private String evaluationDescription;//备注
	private String downUrl;
	public String getEvaluationImg() {
		return evaluationImg;
	}
	public void setEvaluationImg(String evaluationImg) {
		this.evaluationImg = evaluationImg;
	}
	public String getEvalutaionName() {
		return evalutaionName;
	}
	public void setEvalutaionName(String evalutaionName) {
		this.evalutaionName = evalutaionName;
	}
	public String getReportAction() {
		return reportAction;
	}
	public void setReportAction(String reportAction) {
		this.reportAction = reportAction;
	}
	public String getEvaluationDescription() {
		return evaluationDescription;
	}
	public void setEvaluationDescription(String evaluationDescription) {
		this.evaluationDescription = evaluationDescription;
	}
	public String getDownUrl() {
		return downUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public HistoryDetailModel(String evaluationImg, String evalutaionName,
			String reportAction, String evaluationDescription, String downUrl) {
		// All five arguments are Strings, so the compiler cannot catch swapped positions; the
		// order follows the field declarations.
		super();
		this.evaluationImg = evaluationImg;
		this.evalutaionName = evalutaionName;
		this.reportAction = reportAction;
		this.evaluationDescription = evaluationDescription;
		this.downUrl = downUrl;
	}
	@Override
	public String toString() {
		// Prints all five fields in declaration order.
		return "HistoryDetailModel [evaluationImg=" + evaluationImg
				+ ", evalutaionName=" + evalutaionName + ", reportAction="
				+ reportAction + ", evaluationDescription="
				+ evaluationDescription + ", downUrl=" + downUrl + "]";
	}
	public HistoryDetailModel() {
		// Leaves all five fields null.
		super();
	}
}
