/*
 * Serializable subset of the group fields in SpaceInnovateSum, with id held as an int where
 * SpaceInnovateSum holds it as a String.
 */
package com.example.aerospace.bean;

import java.io.Serializable;

/**
 * 空间信息的Intro简介类
 */

public class SpaceIntroBean implements Serializable{
	public String ck_imgs;
	public String ck_name;
	public String ck_unionName;
	public String ck_desc;
	public int id;
	public int ck_role;
	public String ck_theme;
	public int gyCount;
	public int lsCount;
}
