/*
 * Serializable record of one union: name, type, image, display order, phone, description, star
 * level, member count and audit fields, with the dates kept as Strings.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

public class StarClub implements Serializable {

	public String id;
	public String union_name;
	public String union_type;
	public String union_image;
	public int union_displayindex;
	public String union_phone;
	public String union_desc;
	public int union_starlevel;
	public int record_status;
	public int userCounts;
	public String creater_userid;
	public String create_date;
	public String modifier_userid;
	public String modifie_date;
}
