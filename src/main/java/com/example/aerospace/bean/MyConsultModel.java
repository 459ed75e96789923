/*
 * Public-field, Serializable record of one consultation, with its helper link and display name and
 * photo. Dates are long values.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class MyConsultModel implements Serializable {

    public String advisoryContent;//咨询内容
    public int recordStatus;
    public int modifierUserid;
    public String advisoryAutoreply;//自动回复内容
    public int userId;
    public int createrUserid;
    public long modifieDate;
    public long createDate;
    /**
     * Links to the helper's id; name and photo are separate fields kept on this object, not looked
     * up from it.
     */
    public int lowHelperId;//与律师表关联的id
    public int id;
    public String    tempReply; // 回复内容

    public String name;//律师名称
    public String photo;//律师图片
}
