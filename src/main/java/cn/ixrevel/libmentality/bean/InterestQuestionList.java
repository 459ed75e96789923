/*
 * Models one question of an interest test: its id, position, owning test id, prompt text, how many
 * options may be picked, the offered options and the ones picked. getScore turns the picked
 * options into a number by adding up their points. It implements Serializable, so the
 * InterestQuestion_Answer elements must also be serializable for a whole instance to serialize.
 */
package cn.ixrevel.libmentality.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class InterestQuestionList implements Serializable {
	/**
	 * Only stored; nothing in this class stops checked from holding more entries than this count.
	 */
	private int canSelectCount;
	private int questionId;
	private int questionIndex;
	private int testId;
	private String questionName;

	/**
	 * Both lists start empty, so getScore on a fresh instance returns 0. The getters hand out the
	 * live lists, so changes a caller makes to them change this object, while the setters replace
	 * the list reference.
	 */
	private ArrayList<InterestQuestion_Answer> options = new ArrayList<InterestQuestion_Answer>();
	private ArrayList<InterestQuestion_Answer> checked = new ArrayList<InterestQuestion_Answer>();

	public int getCanSelectCount() {
		return canSelectCount;
	}

	public void setCanSelectCount(int canSelectCount) {
		this.canSelectCount = canSelectCount;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public int getQuestionIndex() {
		return questionIndex;
	}

	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}

	public int getTestId() {
		return testId;
	}

	public void setTestId(int testId) {
		this.testId = testId;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public ArrayList<InterestQuestion_Answer> getOptions() {
		return options;
	}

	public void setOptions(ArrayList<InterestQuestion_Answer> options) {
		this.options = options;
	}

	public ArrayList<InterestQuestion_Answer> getChecked() {
		return checked;
	}

	public void setChecked(ArrayList<InterestQuestion_Answer> checked) {
		this.checked = checked;
	}

	public int getScore() {
		// Adds up getPoint of every entry in checked; for example, picked answers worth 2 and 3
		// give 5. A duplicate entry counts twice, and options is never read here.
		int score = 0;
		// Guards against an empty list; in that case the loop would add nothing anyway and 0 is
		// returned.
		if (checked.size() > 0) {
			for (InterestQuestion_Answer ia : checked) {
				score = score + ia.getPoint();
			}
		}
		return score;
	}
}
