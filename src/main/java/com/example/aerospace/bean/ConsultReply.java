/*
 * Public-field record of one reply: its ids, creation time as a long, reply text and the replier's
 * name and photo.
 */
package com.example.aerospace.bean;

public class ConsultReply {
    public int advisory_reply_id;
    public long create_date;
    public String creater_userid;
    public int id;
    public String reply_content;
    public String user_name;
    public String user_photo;
}
