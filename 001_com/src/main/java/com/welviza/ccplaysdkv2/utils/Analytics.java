/*
 * Static helpers that build an event map and pass it to a_2.onEvent together with an event name
 * and a saveNow flag. Every map carries gameid. gameid stays an empty string until init is called
 * with a non-null activity, so init has to run first for events to include a real id.
 */
package com.welviza.ccplaysdkv2.utils;

import android.app.Activity;

import com.valnetec.a_2;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

	private static String gameId = "";

	public static void ageResidenceTimeAnaly(String page, long enterTime,
			boolean saveNow) {
		// Elapsed time is sent in whole seconds, and integer division drops the remainder: for
		// example, 2999 ms becomes 2.
		long delTime = (System.currentTimeMillis() - enterTime) / 1000;

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("time", delTime);
		map.put("page", page);
		map.put("gameid", gameId);
		a_2.onEvent("CCP_PAGE_STAYTIME", map, saveNow);
	}

	public static void annJumpAnaly(String anId, String page, String jump,
			boolean saveNow) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("anid", anId);
		map.put("page", page);
		map.put("jump", jump);
		map.put("gameid", gameId);
		a_2.onEvent("CCP_AN_CLICK", map, saveNow);
	}

	public static void gameDownAnaly(String gpName, String page, boolean saveNow) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gpname", gpName);
		map.put("page", page);
		map.put("gameid", gameId);
		a_2.onEvent("CCP_GAMEDOWN_GD", map, saveNow);
	}

	public static void gameSucc(String gpName, String page, boolean saveNow) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gpname", gpName);
		map.put("page", page);
		map.put("gameid", gameId);
		a_2.onEvent("CCP_GAMEINSTALL", map, saveNow);
	}

	public static void giftAnaly(int count, String gId, String type,
			String page, boolean saveNow) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gid", gId);
		map.put("type", type);
		map.put("page", page);
		map.put("gameid", gameId);
		// count selects the event name: 1 sends CCP_GIFT_RECE, 2 CCP_GIFT_RECE_SUCC, 3
		// CCP_GIFT_RECE_FAIL and 4 CCP_GIFT_RECOM. Any other value builds the map but sends
		// nothing.
		switch (count) {
		case 1:
			a_2.onEvent("CCP_GIFT_RECE", map, saveNow);
			break;
		case 2:
			a_2.onEvent("CCP_GIFT_RECE_SUCC", map, saveNow);
			break;
		case 3:
			a_2.onEvent("CCP_GIFT_RECE_FAIL", map, saveNow);
			break;
		case 4:
			a_2.onEvent("CCP_GIFT_RECOM", map, saveNow);
			break;
		default:
			break;
		}
	}

	public static void init(Activity activity) {
		if (activity != null)
			gameId = DeviceInfo.getAppGameIdFromManifest(activity);
		// a_2.init receives the activity even when it is null; only the gameId lookup is skipped.
		a_2.init(activity);

	}

	public static void onEvent(String type) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gameid", gameId);
		// Events sent here always use saveNow false and carry only gameid.
		a_2.onEvent(type, map, false);
	}
}
