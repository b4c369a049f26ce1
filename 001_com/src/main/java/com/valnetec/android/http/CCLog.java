/*
 * Both helpers pass the message through String.valueOf, so a null message is logged as the text
 * "null" instead of failing.
 */
package com.valnetec.android.http;

import android.util.Log;

/** Log of the HTTP library and of the SDKs that use it, under one tag. */
public class CCLog {

	private static final String TAG = "CCLog";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
