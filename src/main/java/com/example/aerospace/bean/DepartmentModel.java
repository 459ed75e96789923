/*
 * A department node in a tree. Each node holds its id, its name and a list of sub-departments of
 * the same type, so the nesting can go to any depth.
 */
package com.example.aerospace.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 部门，child为下级部门
 */
public class DepartmentModel implements Serializable {
	private int id;
	private String dept_name;
	/**
	 * Starts as an empty list, so getChild returns null only after setChild(null).
	 */
	private ArrayList<DepartmentModel> child = new ArrayList<>();//下级部门

	public int getId() {
		return id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public ArrayList<DepartmentModel> getChild() {
		return child;
	}

	public void setChild(ArrayList<DepartmentModel> child) {
		this.child = child;
	}

	/**
	 * 选择器直接显示部门名称
	 */
	@Override
	public String toString() {
		// Returns null when dept_name was never set.
		return dept_name;
	}
}
