/*
 * Holds one static AppInfo, which initialize replaces as a whole and getCurrentAppInfo hands out
 * to the rest of the SDK. LogD and LogE forward to Android's Log under the caller's tag.
 */
package com.jalvatia.hailstone;

import android.content.Context;
import android.util.Log;

/**
 * The statistics SDK's log helpers and the current app info (context, app id, game name, server
 * and channel), which the game sets once with initialize before a session starts.
 */
public class HSInstance {

	public static class AppInfo {
		public Context mContext;
		public String mAppID;
		public String mGameName;
		public String mServer;
		public String mChannel;
	}

	private static AppInfo gAppInfo = null;

	public static void initialize(Context context, String appID, String gameName, String server, String channel) {
		AppInfo info = new AppInfo();
		// The application context is kept instead of the one passed in, so an activity given here
		// is not held beyond its own lifetime.
		info.mContext = context.getApplicationContext();
		info.mAppID = appID;
		info.mGameName = gameName;
		info.mServer = server;
		info.mChannel = channel;
		// All fields are filled before the object is stored, and a second initialize replaces the
		// whole object rather than changing fields of the old one.
		gAppInfo = info;
	}

	/** null until initialize is called. */
	public static AppInfo getCurrentAppInfo() {
		return gAppInfo;
	}

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, msg);
	}
}
