/*
 * Serializable holder of twelve float mood values, mood1 to mood12, each with its own getter and
 * setter and no other logic.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 * 个人情绪指数实体
 */
public class IndividualMoodData implements Serializable {
	/**
	 * All twelve start at 0f, and none is tied to an index, so code that reads them in order must
	 * call getMood1 through getMood12 one by one; for example filling twelve chart points takes
	 * twelve separate getter calls. The setters accept any float, including negative values and
	 * NaN, without checks.
	 */
	private float mood1;
	private float mood2;
	private float mood3;
	private float mood4;
	private float mood5;
	private float mood6;
	private float mood7;
	private float mood8;
	private float mood9;
	private float mood10;
	private float mood11;
	private float mood12;

	public float getMood1() {
		return mood1;
	}

	public void setMood1(float mood1) {
		this.mood1 = mood1;
	}

	public float getMood2() {
		return mood2;
	}

	public void setMood2(float mood2) {
		this.mood2 = mood2;
	}

	public float getMood3() {
		return mood3;
	}

	public void setMood3(float mood3) {
		this.mood3 = mood3;
	}

	public float getMood4() {
		return mood4;
	}

	public void setMood4(float mood4) {
		this.mood4 = mood4;
	}

	public float getMood5() {
		return mood5;
	}

	public void setMood5(float mood5) {
		this.mood5 = mood5;
	}

	public float getMood6() {
		return mood6;
	}

	public void setMood6(float mood6) {
		this.mood6 = mood6;
	}

	public float getMood7() {
		return mood7;
	}

	public void setMood7(float mood7) {
		this.mood7 = mood7;
	}

	public float getMood8() {
		return mood8;
	}

	public void setMood8(float mood8) {
		this.mood8 = mood8;
	}

	public float getMood9() {
		return mood9;
	}

	public void setMood9(float mood9) {
		this.mood9 = mood9;
	}

	public float getMood10() {
		return mood10;
	}

	public void setMood10(float mood10) {
		this.mood10 = mood10;
	}

	public float getMood11() {
		return mood11;
	}

	public void setMood11(float mood11) {
		this.mood11 = mood11;
	}

	public float getMood12() {
		return mood12;
	}

	public void setMood12(float mood12) {
		this.mood12 = mood12;
	}

}
