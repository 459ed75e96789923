/*
 * Serializable per-user mood entry with a citizen id, a name, a current mood as an int and a
 * weekly mood as a float; the fields are reached only through getters and setters.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 * Description : 团队心情请求到的user对象
 */

public class TeamFeelData implements Serializable {
    private String userCitizenId;
    /**
     * A whole-number mood, kept separate from the fractional weekly figure in userMoodWeek.
     */
    private int userMood;
    private String userName;
    private float userMoodWeek;

    public String getUserCitizenId() {
        return userCitizenId;
    }

    public void setUserCitizenId(String userCitizenId) {
        this.userCitizenId = userCitizenId;
    }

    public int getUserMood() {
        return userMood;
    }

    public void setUserMood(int userMood) {
        this.userMood = userMood;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public float getUserMoodWeek() {
        return userMoodWeek;
    }

    public void setUserMoodWeek(float userMoodWeek) {
        this.userMoodWeek = userMoodWeek;
    }
}
