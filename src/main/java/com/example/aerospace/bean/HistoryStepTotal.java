/*
 * Holds a single historical step total, read through getStep.
 */
package com.example.aerospace.bean;

/**
 * 历史步数
 */
public class HistoryStepTotal {
	private int step;

	public int getStep() {
		return step;
	}
}
