/*
 * Holds one ranking value as an integer, read through getRanking.
 */
package com.example.aerospace.bean;

/**
 * 个人万步排名
 */
public class PersonWBLRank {
	private int ranking;

	public int getRanking() {
		return ranking;
	}
}
