/*
 * Public-field record of one chapter with its body text, where the list id and index are ints and
 * everything else is a String.
 */
package com.example.aerospace.bean;

public class EbookChapterContent {

    /**
     * 电子书内容实体
     */
    public String createDate;
    public String createrUserid;
    public String ebook_id;
    public String ebook_list_content;
    public int ebook_list_id;
    public int ebook_list_index;
    public String ebook_list_title;
    public String modifieDate;
    public String modifierUserid;
    public String recordStatus;
}
