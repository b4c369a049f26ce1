/*
 * Application subclass that only logs a debug line after the base onCreate.
 */
package com.valnetec.iap.sdk;

import android.app.Application;

import com.valnetec.iap.util.LogTag;

public class EgameSdkApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		LogTag.debug("call EgameSdkApp onCreate");
	}
	
}
