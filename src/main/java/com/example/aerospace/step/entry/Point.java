/*
 * One sample of a GPS track: latitude and longitude as doubles, with the time it was recorded kept
 * as a string. It has no logic beyond getters and setters.
 */
package com.example.aerospace.step.entry;

/**
 * 运动轨迹上的一个GPS点
 */
public class Point {
	private String record_time;
	private double lat;
	private double lon;

	public String getRecord_time() {
		return record_time;
	}

	public void setRecord_time(String record_time) {
		this.record_time = record_time;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
