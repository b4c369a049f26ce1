/*
 * Helpers for checking connectivity, formatting the Wi‑Fi address and reading the order server's
 * JSON replies. Both reply parsers apply one rule: a reply succeeds only when its "result" field
 * is the string "0", and a parse failure is reported the same way as a refusal, as an empty ID or
 * false.
 */
package org.cocos2dx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import org.json.JSONObject;

public class NetworkUtils {

	static final String TAG = "NetworkUtils";

	public static boolean CheckNetworkEnable(Context con) {
		ConnectivityManager connectivityManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// A network that exists but is not available counts the same as having no network at all.
		if (activeNetInfo == null || !activeNetInfo.isAvailable())
			return false;
		else
			return true;
	}

	public static String int2ip(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}

	public static String getLocalIpAddress(Context con) {
		String ip = "";

		try {
			WifiManager wifiManager = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();

			ip = int2ip(ipAddress);

		} catch (Exception ex) {
			// On failure the return value is an error message rather than an address, so callers
			// cannot tell the two apart by type.
			ip = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + ex.getMessage();
		}

		return ip;
	}

	
	public static String RequestOrderID(String sResult)
	{
		String sLastOrderID = "";
		try {
			JSONObject jsonforid = new JSONObject(sResult);
			String result = jsonforid.getString("result");
			// If either key is missing, the exception skips the rest and the empty string is kept;
			// a non-zero result also clears the ID, so every failure returns "".
			sLastOrderID = jsonforid.getString("uuid");

			if(result.equals("0"))
			{
				Log.e(TAG, "订单号  = " + sLastOrderID);
			}
			else
			{
				Log.e(TAG, "获取订单号失败");
				sLastOrderID = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sLastOrderID;
	}
	public static boolean CommitOrderSuccess( String sReturn)
	{
		boolean bCommitOver = false;
		try {
			JSONObject jPayorder = new JSONObject(sReturn);
			String sResult = jPayorder.getString("result");
			// Malformed JSON or a missing "result" key goes to the catch and leaves false.
			if (sResult.equals("0"))
			{
				bCommitOver = true;
			} else {
				Log.e(TAG, "提交订单失败 result = "+sResult);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return bCommitOver;
	}
}
