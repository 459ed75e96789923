/*
 * Same member record as SpaceInnovateMemberState, but with camel-case userName, userPhone and
 * userPhoto and two extra counts. The classes are unrelated by inheritance, so converting between
 * them means copying field by field.
 */
package com.example.aerospace.bean;

/**
 * 空间信息视频会议成员
 * 首页ck成员，warpper
 */

public class SpaceInnovateMemberStateNew {
	public String id;
	public String user_id;
	public String ck_id;
	public String dept_name;
	public int user_role_ck;
	public String apply_desc;
	public String approve_content;
	public String approve_status;
	public String userName;
	public String userPhone;
	public String userPhoto;
	public String approve_user;
	public long approve_time;
	public int record_status;
	public String creater_userid;
	public long create_date;
	public String modifier_userid;
	public long modifie_date;
	public int userDept;//专委下面的ck的个数
	public int userCount;//专委下面的成员个数

}
