package com.welviza.ccplaysdkv2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Stores the float ball state in shared preferences.
 */
public class PrefsStore {
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("LanvaRio", Context.MODE_APPEND);
	}

	private static Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}

	/**
	 * Get current float ball annid number
	 * 
	 * @param context
	 *            - Application context
	 * @return current float ball annid number
	 */
	public static String getAnnid(Context context) {
		return (context != null) ? (getPreferences(context).getString("annid",
				"0")) : "0";
	}
	
	/**
	 * Get current float ball integral id number
	 * 
	 * @param context
	 *            - Application context
	 * @return the stored integral id, or the current time if none is stored
	 */
	public static String getIntegralId(Context context) {
		return (context != null) ? (getPreferences(context).getString("integral",
				System.currentTimeMillis()+"")) : "0";
	}

	/**
	 * Get the time of the last float ball click
	 * 
	 * @param context
	 *            - Application context
	 * @return the stored time in seconds
	 */
	public static String getLeastTime(Context context) {
		return (context != null) ? (getPreferences(context).getString("time",
				"0")) : "0";
	}

	/**
	 * Check if current game hinted user to download
	 * 
	 * @param context
	 *            - Application context
	 * @return true if this app gave the prompt to download
	 */
	public static boolean isHintedDownload(Context context) {
		return (context != null) ? (getPreferences(context).getBoolean("hint",
				false)) : false;
	}

	public static void setAnnid(Context context, String annid) {
		if (null != context) {
			Editor editor = getEditor(context);
			editor.putString("annid", annid);
			editor.commit();
		}
	}
	
	public static void setIntegralId(Context context, String integralId) {
		if (null != context) {
			Editor editor = getEditor(context);
			editor.putString("integral", integralId);
			editor.commit();
		}
	}

	/**
	 * set if the download info has been hinted to user
	 * 
	 * @param context
	 *            - Application context
	 * @param isHinted
	 *            current game has been hinted
	 */
	public static void setIsHintedDownload(Context context, boolean isHinted) {
		if (null != context) {
			Editor editor = getEditor(context);
			editor.putBoolean("hint", isHinted);
			editor.commit();
		}
	}

	/**
	 * store the current time in seconds as the last click time
	 * 
	 * @param context
	 *            - Application context
	 */
	public static void setLeastTime(Context context) {
		if (null != context) {
			Editor editor = getEditor(context);
			editor.putString("time", (System.currentTimeMillis() / 1000) + "");
			editor.commit();
		}
	}
}
