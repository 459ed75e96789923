/*
 * A questionnaire or vote card on the recommend page: an image, a name and the total vote count.
 */
package com.example.aerospace.bean;

/**
 * 推荐页问卷投票
 */
public class RecommendVote {
	private String exam_img;
	private String exam_name;
	private int voteSum;

	public String getExam_img() {
		return exam_img;
	}

	public String getExam_name() {
		return exam_name;
	}

	public int getVoteSum() {
		return voteSum;
	}
}
