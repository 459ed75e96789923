/*
 * Serializable summary of one group together with its members and entries. Three fixed numbered
 * slots hold member names, ids, photos and positions, userCounts carries the total, and exerObjs
 * lists StarNotice entries.
 */
package com.example.aerospace.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SpaceInnovateSum implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable, as long as the
	 * field set stays compatible.
	 */
	private static final long serialVersionUID = 12340L;
	/**
	 * Stored as a boolean, so the 0 and 1 in its comment correspond to false and true.
	 */
	public boolean isManager;//是否为我的ck管理者 0不是 1是
	/**
	 * Slots 1 to 3 hold at most three members; any further members are counted only in userCounts.
	 */
	public String user_name1;
	public String user_name2;
	public String user_name3;
	public String userId1;
	public String userId2;
	public String userId3;
	public String user_photo1;
	public String user_photo2;
	public String user_photo3;
	public int userCounts;
	public ArrayList<StarNotice> exerObjs;
	public String id;
	public String ck_type;
	public int ck_role;
	public String ck_theme;
	public String ck_name;
	public String ck_desc;
	public String ck_unionName;
	public String ck_imgs;
	public int ck_displayindex;
	public String ck_phone;
	public int isEmps;
	public int lsCount;
	public int gyCount;
	public int user_role_ck;
	public String union_desc;
	public String union_phone;
	public String record_type;//默认记录状态 -9表示已删除
	public int record_status;
	public String creater_userid;
	public String create_date;
	public String modifier_userid;
	public String modifie_date;
	public String user_position1;
	public String user_position2;
	public String user_position3;
	public String photo;
	/**
	 * An int here, whereas the member state classes hold approve_status as a String.
	 */
	public int approve_status;

}
