/*
 * Serializable public-field record of an electronic book: ids, URL, title, publisher, cover,
 * summary, author, audit fields, content and the counts and flags for likes, dislikes and
 * favourites.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class ESchoolBook implements Serializable {
    /*
     * 电子书实体
     */

    private static final long serialVersionUID = 1L;
    public String recordStatus;
    public String id;
    public String ebookUrl;
    public String ebookTitle;
    public String ebook_publishHouse;
    public String ebookCover;
    public String ebook_summary;
    public String ebookType;
    /**
     * One of the few numeric fields; the ids, dates and star rating above and below are held as
     * Strings.
     */
    public int viewListId;
    public String viewTime;
    public int comCount;
    public String commentStar;
    public String comments;
    public String ebookHot;
    public String ebookAuthor;
    public String createDate;
    public String createrUserid;
    public String modifierUserid;
    public String modifieDate;
    public String ebookContent;
    public int isLike;
    public int likeCount;
    public int isUnLike;
    public int unLikeCount;
    public int isfavious;

    public ESchoolBook() {
        super();
    }

    /**
     * Sets only the id, leaving every other String null and every int 0.
     */
    public ESchoolBook(String id) {
        this.id = id;
    }

}
