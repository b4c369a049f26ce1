/*
 * Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: the SDK's stored values (one preferences file) and settings (each a working folder under the
 * app's files, e.g. "video_download"). A video counts as downloaded when its file is there.
 */
package com.zalbevo.video;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

class PreferenceHelper {
    static final String FILE = "video_ad_sdk";

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    static String getSetting(Context context, String name) {
        return new File(context.getFilesDir(), name).getPath();
    }

    static boolean isDownloaded(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
