/*
 * Reads fields from a response envelope shaped as {"result":{"error":…}} or
 * {"data":{"res":…,"data":…}}. getJSonData and getArrayData return the inner "data" only when
 * "res" is present and not an empty string. Malformed JSON yields "" or null instead of an
 * exception.
 */
package com.lanvario.sdkmodel.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json数据解析
 *
 */
public class JsonResponseParser {

	public static String getError(String data) {
		String error = "";
		try {
			JSONObject json = new JSONObject(data);
			// String.equals is false for any non-String, so this test reduces to the null check.
			if (null != json && !"".equals(json)) {
				JSONObject result = json.optJSONObject("result");
				if (null != result && !"".equals(result)) {
					// optString gives "" when "error" is absent.
					error = result.optString("error");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return error;
	}

	public static String getRes(String data) {
		String res = "";
		try {
			JSONObject json = new JSONObject(data);
			if (null != json && !"".equals(json)) {
				JSONObject dataJson = json.optJSONObject("data");
				if (null != dataJson && !"".equals(dataJson)) {
					res = dataJson.optString("res");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static JSONObject getJSonData(String data) {
		JSONObject dataJson = null;
		try {
			JSONObject json = new JSONObject(data);
			if (null != json && !"".equals(json)) {
				JSONObject result = json.optJSONObject("data");
				// opt returns null for a missing key. "".equals is true only for an empty string,
				// so {"data":{"res":"","data":{}}} returns null.
				if (null != result && !"".equals(result)
						&& null != result.opt("res")
						&& !"".equals(result.opt("res"))) {
					dataJson = result.optJSONObject("data");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJson;
	}

	public static JSONArray getArrayData(String data) {
		JSONArray dataJsonArray = null;
		try {
			JSONObject json = new JSONObject(data);
			if (null != json && !"".equals(json)) {
				JSONObject result = json.optJSONObject("data");
				if (null != result && !"".equals(result)
						&& null != result.opt("res")
						&& !"".equals(result.opt("res"))) {
					dataJsonArray = result.optJSONArray("data");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJsonArray;
	}

	public static String replace(String response) {
		// The regex "\\\\" matches one backslash, so every backslash is removed, e.g. {\"a\":1}
		// becomes {"a":1}.
		return response.replaceAll("\\\\", "");
	}
}
