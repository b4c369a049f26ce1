/*
 * Forwards game analytics events to the DataStatisticsController singleton and logs each call. The
 * pause, resume and session hooks do no tracking: two are empty and two only log.
 */
package org.cocos2dx.fishingjoy3;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.cocos2dx.DataStatistics.DataStatisticsController;

public class StatWrapper {
	private static void LogD(String msg) {
		Log.d("StatWrapper", msg);
	}

	static public void onPause(Activity act) {
	}

	static public void onResume(Activity act) {
	}

	static public void onStartSession(Context ctx, String _apiKey) {
		LogD("onStartSession");

	}

	static public void onEndSession(Context ctx) {
		LogD("onEndSession");

	}

	static public void logEvent(String event) {
		LogD("logEvent(" + event + ")");
		DataStatisticsController.getInstance().logEvent(event);
	}

	/**
	 * Copies the Hashtable into a HashMap<String,String> in enumeration order; every key and value
	 * must be a String or the casts throw ClassCastException, and a null rs throws at toString.
	 */
	static public void logEvent(String event, Hashtable rs) {
		LogD("logEvent(" + event + "," + rs.toString() + ")");
		Map<String,String> hashmap = new HashMap<String,String>();
		Enumeration enumeration = rs.keys();
		String key;
		Object value;
		while(enumeration.hasMoreElements()){
			key = (String) enumeration.nextElement();
			value = rs.get(key);
			hashmap.put(key, (String) value);
			LogD(event + " ---------logEvent------------ " + key +"  " + value);
		}
		DataStatisticsController.getInstance().logEvent(event, hashmap);
	}
	
	/**
	 * Amounts and pay type are forwarded unchanged; no arithmetic happens here.
	 */
	static public void logEventWithAddingCash(String deviceID,int payType,int cashAfter,int cashAdded) {
		LogD("logEventWithAddingCash( cashAdded = " + cashAdded + ")");
		DataStatisticsController.getInstance().logEventWithAddingCash(deviceID, payType, cashAfter, cashAdded);
	}
	
	public native static boolean nativeFlurryEnabled();
	public native static boolean nativeCocoAnalyseEnabled();
	
}
