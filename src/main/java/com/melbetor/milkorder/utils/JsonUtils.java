package com.melbetor.milkorder.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/** The value of key as a string, "" when missing or the text is no JSON object. */
	public static String getJsonStr(String json, String key) {
		try {
			return new JSONObject(json).optString(key, "");
		} catch (JSONException e) {
			return "";
		}
	}

	/** The value of key as a whole number, -1 when missing or no whole number. */
	public static int getJsonInt(String json, String key) {
		String value = getJsonStr(json, key);
		return value.matches("\\d+") ? Integer.parseInt(value) : -1;
	}
}
