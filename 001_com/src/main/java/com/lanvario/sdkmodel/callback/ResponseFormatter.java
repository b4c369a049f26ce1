/*
 * Builds the JSON string given to StringCallbacks: result {error, res, dtl} plus data. A template
 * with unquoted keys is parsed by JSONObject, filled in only when the error code is 0 and
 * serialized again. A non-zero code keeps res and dtl empty and data an empty object.
 */
package com.lanvario.sdkmodel.callback;

import com.lanvario.sdkmodel.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseFormatter {
	public static String format(final int errCode, final int resCode) {
		String result = "{" + "result: {" + "error: " + errCode + ","
				+ " res: \"\", dtl: \"\"" + "},"
				+ " data: {}" + "}";
		try {
			final JSONObject obj = new JSONObject(result);
			if (errCode == 0) {
				final JSONObject data = new JSONObject();
				// format(0, 3) gives data {res: 0, status: 3}; a non-zero error code ignores
				// resCode and leaves data empty.
				JsonUtil.checkPut(data, "res", errCode);
				JsonUtil.checkPut(data, "status", resCode);
				JsonUtil.checkPut(obj, "data", data);
			}
			
			result = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 
	 * @param errCode
	 *            错误码，0为成功
	 * @param retString
	 *            服务器返回的原始字符串
	 * @return 格式化后的JSON字符串
	 */
	public static String format(final int errCode, final String retString) {
		String result = "{" + "result: {" + "error: " + errCode + ","
				+ " res: \"\", dtl: \"\"" + "}," + " data: {}" + "}";
		try {
			final JSONObject obj = new JSONObject(result);
			if (errCode == 0) {
				// retString must be a JSON object: its res and dtl are copied into result and the
				// whole object becomes data. If parsing fails, the catch returns the unparsed
				// template text, still with error 0.
				final JSONObject data = new JSONObject(retString);
				final String res = JsonUtil.checkGetString(data, "res");
				final String dtl = JsonUtil.checkGetString(data, "dtl");
				final JSONObject resultObj = JsonUtil.checkGetJsonObject(obj,
						"result");
				JsonUtil.checkPut(resultObj, "res", res);
				JsonUtil.checkPut(resultObj, "dtl", dtl);
				JsonUtil.checkPut(obj, "data", data);
			}
			result = obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
