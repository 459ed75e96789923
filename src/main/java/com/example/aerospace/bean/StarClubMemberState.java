package com.example.aerospace.bean;

/**
 "union_id"://所加入的星际联盟的id
 "user_role_union"://0：普通成员 1：通讯联络员 2：专家 3：管理员，（暂只使用0和3）
 */

public class StarClubMemberState {
    public String id;
    public String union_id;
    public String user_id;
    public String user_photo;
    public String user_phone;
    public String user_name;
    public String dept_name;
    /**
     * Only 0 and 3 are in use. The other values are defined but unused.
     */
    public int user_role_union;//	int	type--------0普通成员；1通讯联络员；2专家；3管理员
    public String apply_desc;
    public String approve_content;
    /**
     * Stored as a string: "0" is awaiting review, "1" is approved.
     */
    public String approve_status;//	varchar	0申请待审核；1审核通过
    public String approve_user;//	varchar
    public long approve_time;//	timestamp
    /**
     * -9 marks a deleted record.
     */
    public int record_status;//	int	默认记录状态 -9表示已删除
    public String creater_userid;//	varchar(100)
    public long create_date;//	timestamp
    public String modifier_userid;//	varchar(100)
    public long modifie_date;//	timestamp
}
