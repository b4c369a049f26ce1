/*
 * Wraps org.json getters so a missing key, a wrong type, a bad index or a null container returns a
 * default (0, false, "" or null) instead of throwing, because each catches Exception. checkPut
 * catches only JSONException, and map2JsonString has no catch at all.
 */
package com.lanvario.sdkmodel.util;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json转为对象，对象转为json
 *
 */
public final class JsonUtil {

	public static int checkGetInt(JSONObject jo, String name) {
		int val = 0;
		try {
			// getInt coerces numbers and numeric strings, e.g. 3.9 gives 3 and "12" gives 12.
			val = jo.getInt(name);
		} catch (Exception e) {
		}
		return val;
	}

	public static long checkGetLong(JSONObject jo, String name) {
		long val = 0;
		try {
			val = jo.getLong(name);
		} catch (Exception e) {
		}
		return val;
	}

	public static boolean checkGetBoolean(JSONObject jo, String name) {
		boolean val = false;
		try {
			val = jo.getBoolean(name);
		} catch (Exception e) {
		}
		return val;
	}

	public static double checkGetDouble(JSONObject jo, String name) {
		double val = 0;
		try {
			val = jo.getDouble(name);
		} catch (Exception e) {
		}
		return val;
	}

	public static String checkGetString(JSONObject jo, String name) {
		String val = "";
		try {
			val = jo.getString(name);
		} catch (Exception e) {
		}
		return val;
	}

	public static JSONObject checkGetJSONObject(JSONArray jo, int position) {
		JSONObject mJSONObject = null;
		try {
			// An entry that is not a JSONObject throws ClassCastException, which is caught and
			// gives null.
			mJSONObject = (JSONObject) jo.get(position);
		} catch (Exception e) {
		}
		return mJSONObject;
	}

	public static JSONObject checkGetJsonObject(JSONObject jo, String name) {
		JSONObject ret = null;
		try {
			ret = (JSONObject) jo.get(name);
		} catch (Exception e) {
		}
		return ret;
	}
	public static JSONArray checkGetJsonArray(JSONObject jo, String name) {
		JSONArray ret = null;
		try {
			ret = jo.getJSONArray(name);
		} catch (Exception e) {
		}
		return ret;
	}
	public static JSONObject checkGetJsonObject(JSONArray jsonAr, int position) {
		JSONObject ret = null;
		try {
			// Same result as checkGetJSONObject, but a non-object entry fails inside getJSONObject
			// rather than in a cast.
			ret = jsonAr.getJSONObject(position);
		} catch (Exception e) {
		}
		return ret;
	}
	public static void checkPut(JSONObject jo, String name, Object value) {
		try {
			// A JSONException, such as a NaN or infinite number, is ignored and jo is left
			// unchanged.
			jo.put(name, value);
		} catch (JSONException e) {
		}
	}

	public static String map2JsonString(Map<String, Object> paramMap) {
		return new JSONObject(paramMap).toString();

	}

	public static JSONObject string2JSONObject(String json) {
		JSONObject mjo = null;
		try {
			// Returns null for malformed text rather than throwing.
			mjo = new JSONObject(json);
		} catch (Exception e) {
		}
		return mjo;	
	}
}
