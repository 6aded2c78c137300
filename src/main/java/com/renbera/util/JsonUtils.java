/*
 * Wraps one shared Gson instance to convert objects to JSON and back, turning empty input and any
 * parse failure into null rather than an exception.
 */
package com.renbera.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON与对象互转（Gson），解析失败返回null
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	/**
	 * 对象转JSON字符串
	 */
	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * JSON转对象；为空或不是该类的JSON时返回null
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * JSON数组转列表；为空或解析失败时返回null
	 */
	public static <T> List<T> fromJsonList(String json, Class<T> cls) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// Builds the runtime type List<cls> so Gson creates elements of cls instead of generic
			// maps.
			Type type = TypeToken.getParameterized(List.class, cls).getType();
			return gson.fromJson(json, type);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 同fromJson，json为null时返回null
	 */
	public static <T> T parseObject(String json, Class<T> cls) {
		// fromJson already treats null as empty, so this check changes no result.
		if (json == null) {
			return null;
		}
		return fromJson(json, cls);
	}
}
