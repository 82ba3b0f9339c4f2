package com.lanribex.utils;

import com.google.gson.Gson;

/**
 * JSON to model and back, with Gson.
 */
public class JsonHelp {

	private static final Gson gson = new Gson();

	public static <T> T json2Bean(String json, Class<T> clazz) {
		// Null or empty json gives null; malformed json throws JsonSyntaxException.
		return gson.fromJson(json, clazz);
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}
}
