/*
 * Public-field record of one user's score, with audit ids and dates stored as long values.
 */
package com.example.aerospace.bean;

public class MemberScore {
    public int id;
    public int user_id;
    public int creater_userid;

    public long create_date;
    public long modifie_date;
    public int modifier_userid;
    public int score;
    public int record_status;
}
