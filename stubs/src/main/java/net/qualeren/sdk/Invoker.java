/*
 * Stand-in for the recording SDK's entry point (net.qualeren.sdk.Invoker), which cannot be had here.
 * It keeps what initialize was given and which activity is attached; SharePlus records only while it
 * is initialized and an activity is attached. terminate stops a recording that is still running.
 */
package net.qualeren.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import net.qualeren.sdk.shareplus.SharePlus;

public final class Invoker {
    private static Bundle params;
    private static Activity activity;

    private Invoker() {
    }

    public static void initialize(Activity activity, Bundle params) {
        Invoker.params = new Bundle(params);
        Invoker.activity = activity;
        Log.d("Invoker", "initialize " + params);
    }

    public static void attachActivity(Activity activity) {
        Invoker.activity = activity;
    }

    public static void detachActivity() {
        activity = null;
    }

    public static void terminate() {
        SharePlus.getInstance().stopRecord();
        params = null;
        activity = null;
    }

    /** The activity to record, or null when the SDK is not initialized or no activity is attached. */
    public static Activity getActivity() {
        return params == null ? null : activity;
    }

    public static boolean isInitialized() {
        return params != null;
    }
}
