/*
 * Application subclass that attaches PayProxy to itself when the process starts.
 */
package com.valnetec.iap;

import android.app.Application;

public class PayApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PayProxy.attach(this);
	}

}
