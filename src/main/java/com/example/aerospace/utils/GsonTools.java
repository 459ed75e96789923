/*
 * Thin wrappers over one shared Gson instance for turning JSON text into objects or lists.
 */
package com.example.aerospace.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Gson解析工具
 */
public class GsonTools {
	private static Gson gson = new Gson();

	/**
	 * json数组转为列表，json为空时返回空列表
	 */
	public static <T> ArrayList<T> fromJsonArray(String json, Class<T> clazz) {
		ArrayList<T> lists = new ArrayList<>();
		if (json == null || json.trim().length() == 0) {
			return lists;
		}
		// Each element is converted with clazz separately because erasure leaves no element type.
		// Non-array JSON throws IllegalStateException from getAsJsonArray, and malformed text
		// throws from parseString.
		JsonArray array = JsonParser.parseString(json).getAsJsonArray();
		for (JsonElement element : array) {
			lists.add(gson.fromJson(element, clazz));
		}
		return lists;
	}

	public static <T> T getObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * Behaves exactly like getObject; a null json string gives null.
	 */
	public static <T> T changeGsonToBean(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
