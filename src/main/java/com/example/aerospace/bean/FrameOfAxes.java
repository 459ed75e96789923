/*
 * Holds six floats for a pair of axes: an X and a Y value, and a margin and a maximum for each,
 * read and written through getters and setters with no checks.
 */
package com.example.aerospace.bean;

public class FrameOfAxes {
	/**
	 * 人格测试详情
	 */
	private float FOA_X;
	/**
	 * All six default to 0f, and nothing here keeps a value within its margin or maximum.
	 */
	private float FOA_Y;
	private float FOA_XMargin;
	private float FOA_YMargin;
	private float FOA_XMax;
	private float FOA_YMax;


	public float getFOA_X() {
		return this.FOA_X;
	}

	public void setFOA_X(float value) {
		this.FOA_X = value;
	}

	public float getFOA_Y() {
		return this.FOA_Y;
	}

	public void setFOA_Y(float value) {
		this.FOA_Y = value;
	}

	public float getFOA_XMargin() {
		return this.FOA_XMargin;
	}

	public void setFOA_XMargin(float value) {
		this.FOA_XMargin = value;
	}

	public float getFOA_YMargin() {
		return this.FOA_YMargin;
	}

	public void setFOA_YMargin(float value) {
		this.FOA_YMargin = value;
	}

	public float getFOA_XMax() {
		return this.FOA_XMax;
	}

	public void setFOA_XMax(float value) {
		this.FOA_XMax = value;
	}

	public float getFOA_YMax() {
		return this.FOA_YMax;
	}

	public void setFOA_YMax(float value) {
		this.FOA_YMax = value;
	}

	
}
