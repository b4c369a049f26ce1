/*
 * Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: the checks an ad makes before it starts. The SDK needs the INTERNET permission, and its
 * service must be declared in the manifest.
 */
package com.zalbevo.video;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

class NetworkUtil {
    static boolean isSupported(Context context) {
        boolean granted = context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            Logger.log("permission " + Manifest.permission.INTERNET + " is missing");
        }
        return granted;
    }

    /** What is wrong with the app's configuration, or null. */
    static String getConfigError(Context context) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context, DianViewService.class), 0);
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return DianViewService.class.getName() + " is not declared in AndroidManifest.xml";
        }
    }
}
