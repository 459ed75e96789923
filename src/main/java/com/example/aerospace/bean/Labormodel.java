/*
 * Serializable public-field record of one volunteer activity: place, description, process, prompt,
 * dates, images, title, gathering details, status, counters and id.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 * 工会义工
 */

public class Labormodel implements Serializable {
    public String doing_address;
    public String doing_desc;
    public String doing_process;
    public String show_prompt;//提示语
    /**
     * Sign-up end date is an int while the start and end dates below are Strings, so the two kinds
     * of date are read differently.
     */
    public int doing_signup_enddate;
    public int signupCnt;
    public int isUp;
    public int isIn;
    public String doing_enddate;
    public String doing_startdate;
    /**
     * Status and the flags below are plain ints with no range checked here.
     */
    public int doing_status;
    public int addScoreFlag;
    public int viewCount;
    public String doing_smallimg;
    public String doing_bigimg;
    public String doing_title;
    public String doing_gather;
    public String doing_gather_address;
    public String doing_gather_time;
    public int id;
}
