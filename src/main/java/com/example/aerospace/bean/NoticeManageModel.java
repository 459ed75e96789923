/*
 * Public-field record of one notice item: title, image, summary, content, tags, type, date and
 * read count. Its createDate is a String.
 */
package com.example.aerospace.bean;

public class NoticeManageModel {

    public int id;
    public String exerciseTitle;
    public String exerciseImage;
    public String exerciseSummary;
    public String videoTags;
    public String videoTagsId;
    public String  exerciseContent;
    public  int exerciseType;
    public  String createDate;
    public  int exercise_text_type;
    public  int read_count;
}
