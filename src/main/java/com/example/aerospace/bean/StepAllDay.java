/*
 * Mutable step count for one time period, set in the constructor and changed through setStep.
 */
package com.example.aerospace.bean;

/**
 * 某一时段的步数
 */
public class StepAllDay {
	private int step;

	public StepAllDay(int step) {
		this.step = step;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}
}
