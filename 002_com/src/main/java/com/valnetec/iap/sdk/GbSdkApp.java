/*
 * An Application that, on creation, loads the native library "megjb", but only in the app's main
 * process. The main process is the one whose process name equals the package name.
 */
package com.valnetec.iap.sdk;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.valnetec.iap.util.LogTag;

@TargetApi(3)
public class GbSdkApp extends Application {

	@Override 
    public void onCreate() { 
    	super.onCreate(); 
		LogTag.debug("call GbSdkApp onCreate");
		loadGbLib();
    } 
	
	/**
	 * Scans the running processes for this pid. It returns null when none matches, and then the
	 * equals check in loadGbLib fails and the library is not loaded.
	 */
	private String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}
	
	private void loadGbLib() {
		String currentProcessName = getCurProcessName(this);
		LogTag.debug("currentProcessName: " + currentProcessName);
		if (getPackageName().equals(currentProcessName)) {
			// A load failure is swallowed, so the app keeps running without the native library.
			try {
		        long start = System.currentTimeMillis();
		    	System.loadLibrary("megjb");
		        long stop = System.currentTimeMillis();
		        LogTag.debug("load megjb cost: " + (stop - start) + "ms");
		    } catch (UnsatisfiedLinkError e) {
		    }
		}
	}
}
