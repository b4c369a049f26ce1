/* Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: the SDK's log. */
package com.zalbevo.video;

import android.util.Log;

class Logger {
    static void log(String message) {
        Log.d("InterstitialAd", message);
    }
}
