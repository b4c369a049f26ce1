/*
 * Parses a JSON array string into LbContext entries, each taking the name and num fields of one
 * array object.
 */
package com.welviza.ccplaysdkv2.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.welviza.ccplaysdkv2.model.LbContext;

public class IntegalLbParser {

	public static ArrayList<LbContext> GetIntegalLbContextJson(String result) {

		ArrayList<LbContext> integalLbList = null;
		try {
			// integalLbList is always null at this point, so each call creates a new list.
			if (integalLbList == null) {
				integalLbList = new ArrayList<LbContext>();
			} else {
				integalLbList.clear();
			}
			// Invalid JSON is caught and logged, returning the entries added before the error,
			// possibly none; optString gives the empty string for a missing key, and each element
			// must be a JSON object.
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				LbContext lbContext = new LbContext();
				JSONObject object = array.optJSONObject(i);
				lbContext.setLbContextName(object.optString("name"));
				lbContext.setLbContextNum(object.optString("num"));
				integalLbList.add(lbContext);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return integalLbList;
	}
}
