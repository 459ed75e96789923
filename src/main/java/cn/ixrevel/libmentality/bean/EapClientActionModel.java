/*
 * Plain mutable holder for one evaluation entry: its name, image, id, start and end times,
 * test-availability value, test URL, book id and description. It implements no serialization
 * interface and has no JSON annotations. Values go in through the nine-argument constructor or the
 * setters, and come out through the getters or toString.
 */
package cn.ixrevel.libmentality.bean;

public class EapClientActionModel {
	private String evaluationName;
	/**
	 * startTime and endTime are kept as Strings; the class neither parses them nor checks that
	 * start comes before end.
	 */
	private String startTime;
	private String evaluationImg;
	private int evaluationId;
	/**
	 * Held as a String rather than a boolean; this class never interprets its value.
	 */
	private String canTest;
	private String testUrl;
	/**
	 * bookId is a String here, while evaluationId is an int.
	 */
	private String bookId;
	private String endTime;
	private String evaluationDescription;

	public String getEvaluationName() {
		return evaluationName;
	}

	public void setEvaluationName(String evaluationName) {
		this.evaluationName = evaluationName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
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

	public String getCanTest() {
		return canTest;
	}

	public void setCanTest(String canTest) {
		this.canTest = canTest;
	}

	public String getTestUrl() {
		return testUrl;
	}

	public void setTestUrl(String testUrl) {
		this.testUrl = testUrl;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEvaluationDescription() {
		return evaluationDescription;
	}

	public void setEvaluationDescription(String evaluationDescription) {
		this.evaluationDescription = evaluationDescription;
	}

	public EapClientActionModel(String evaluationName, String startTime,
			String evaluationImg, int evaluationId, String canTest,
			String testUrl, String bookId, String endTime,
			String evaluationDescription) {
		// Positional order matters: evaluationId is the only int, placed between evaluationImg and
		// canTest, and every other argument is a String that the compiler cannot check for swaps.
		super();
		this.evaluationName = evaluationName;
		this.startTime = startTime;
		this.evaluationImg = evaluationImg;
		this.evaluationId = evaluationId;
		this.canTest = canTest;
		this.testUrl = testUrl;
		this.bookId = bookId;
		this.endTime = endTime;
		this.evaluationDescription = evaluationDescription;
	}

	@Override
	public String toString() {
		// Lists all nine fields in declaration order; a null field prints as the text "null".
		return "EapClientActionModel [evaluationName=" + evaluationName
				+ ", startTime=" + startTime + ", evaluationImg="
				+ evaluationImg + ", evaluationId=" + evaluationId
				+ ", canTest=" + canTest + ", testUrl=" + testUrl + ", bookId="
				+ bookId + ", endTime=" + endTime + ", evaluationDescription="
				+ evaluationDescription + "]";
	}

	public EapClientActionModel() {
		// Leaves all Strings null and evaluationId 0 until the setters run.
		super();
	}

}
