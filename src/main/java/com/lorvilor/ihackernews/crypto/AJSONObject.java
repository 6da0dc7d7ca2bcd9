/*
 * Reads values from a JSONObject that may itself be null. With no map, or no usable value under
 * the key, each reader returns the given fallback. The shorter overloads pass an empty string, 0
 * or null as that fallback.
 */
package com.lorvilor.ihackernews.crypto;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON readers: a missing key, or a null map, gives the default.
 */
public class AJSONObject {

	public static String optString(JSONObject map, String key) {
		return optString(map, key, "");
	}

	public static String optString(JSONObject map, String key, String fallback) {
		return map == null ? fallback : map.optString(key, fallback);
	}

	public static long optLong(JSONObject map, String key) {
		return optLong(map, key, 0L);
	}

	public static long optLong(JSONObject map, String key, long fallback) {
		return map == null ? fallback : map.optLong(key, fallback);
	}

	public static int optInt(JSONObject map, String key, int fallback) {
		return map == null ? fallback : map.optInt(key, fallback);
	}

	public static JSONArray optJSONArray(JSONObject map, String key) {
		return optJSONArray(map, key, null);
	}

	public static JSONArray optJSONArray(JSONObject map, String key, JSONArray fallback) {
		// The array is read first and then checked, so a key that holds a value that is not an
		// array also gives the fallback rather than null.
		JSONArray array = map == null ? null : map.optJSONArray(key);
		return array == null ? fallback : array;
	}
}
