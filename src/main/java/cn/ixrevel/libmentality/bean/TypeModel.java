/*
 * An interest-test category: id, name, description and image url, read through getters;
 * Serializable so it can be passed in an Intent or Bundle.
 */
package cn.ixrevel.libmentality.bean;

import java.io.Serializable;

/**
 * 趣味测试分类
 */
public class TypeModel implements Serializable {
	private int typeId;
	private String typeName;
	private String description;
	private String imgUrl;

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getDescription() {
		return description;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
