/*
 * Flat record of one member of the group named by ck_id, with identity, department, role,
 * application and approval details, and audit fields.
 */
package com.example.aerospace.bean;

/**
 * 空间信息视频会议成员
 */

public class SpaceInnovateMemberState {

	public String id;
	public String user_id;
	public String ck_id;
	public String dept_name;
	public int user_role_ck;
	public String apply_desc;
	public String approve_content;
	public String approve_status;
	public String user_name;
	public String user_phone;
	public String user_photo;
	public String approve_user;
	/**
	 * approve_time, create_date and modifie_date are longs here, while SpaceInnovateSum keeps its
	 * dates as Strings.
	 */
	public long approve_time;
	public int record_status;
	public String creater_userid;
	public long create_date;
	public String modifier_userid;
	public long modifie_date;

}
