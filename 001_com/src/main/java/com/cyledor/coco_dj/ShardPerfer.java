package com.cyledor.coco_dj;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored copy of the recharge dialog's notice: title, content, show_input, input name, submit
 * button name and data_status, in that order; "" when none is stored.
 */
public class ShardPerfer {

	private static final String PREFS = "coco_dj_notice";
	private static final String[] KEYS = { "notice_title", "notice_content", "show_input", "input_name",
			"submit_button_name", "data_status" };

	public static List getShardPerferences(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		List<String> list = new ArrayList<String>();
		for (String key : KEYS) {
			list.add(prefs.getString(key, ""));
		}
		return list;
	}

	public static void setShardPerferences(Context context, String notice_title, String notice_content,
			String show_input, String input_name, String submit_button_name, String data_status) {
		String[] values = { notice_title, notice_content, show_input, input_name, submit_button_name, data_status };
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		for (int i = 0; i < KEYS.length; i++) {
			editor.putString(KEYS[i], values[i]);
		}
		editor.commit();
	}
}
