/*
 * Serializable public-field record of a comment: author photo, id and name, creation time as a
 * long, and the text.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class ESchoolComment implements Serializable {
    /*
     * E学院评论实体
     */

    public String userPhoto;
    public String userId;
    public String userName;
    public long createDate;
    public String comment;
}
