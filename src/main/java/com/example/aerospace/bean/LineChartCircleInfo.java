/*
 * Mutable x and y position, as floats, of one dot drawn on a line chart, set through the setters.
 */
package com.example.aerospace.bean;

/**
 * 折线图上的圆点坐标
 */
public class LineChartCircleInfo {
	private float circleX;
	private float circleY;

	public float getCircleX() {
		return circleX;
	}

	public void setCircleX(float circleX) {
		this.circleX = circleX;
	}

	public float getCircleY() {
		return circleY;
	}

	public void setCircleY(float circleY) {
		this.circleY = circleY;
	}
}
