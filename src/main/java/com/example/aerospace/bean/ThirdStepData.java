/*
 * Daily step summary of steps, calories and walking distance keyed by a yyyy-MM-dd date string,
 * printed as JSON.
 */
package com.example.aerospace.bean;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ThirdStepData {


	public String date;
	public int step;
	public int calorie;
	public int walkDistance;

	/**
	 * Defaults date to today in the default time zone and leaves every count at 0.
	 */
	public ThirdStepData(){
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
		date = mFormat.format(new Date());
	}
	public ThirdStepData(int step, int calorie, int walkDistance, String date) {
		this.step = step;
		this.calorie = calorie;
		this.walkDistance = walkDistance;
		this.date = date;
	}

	@Override
	public String toString() {
		// Serializes all four public fields with Gson, so printing or logging an instance yields
		// JSON.
		Gson gson= new Gson();
		return gson.toJson(this);
	}

}
