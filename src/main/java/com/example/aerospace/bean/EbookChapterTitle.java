/*
 * Carries the same fields as EbookChapterContent but is Serializable with a fixed
 * serialVersionUID, so it can be passed where a Serializable value is required.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class EbookChapterTitle implements Serializable {
    /*
     * 电子书章节实体
     */

    private static final long serialVersionUID = 1L;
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
