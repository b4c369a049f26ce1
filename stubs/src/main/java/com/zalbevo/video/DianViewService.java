/*
 * Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: the SDK's background service: when started, it downloads the videos of every stored ad list
 * that are not there yet, into the "video_download" folder.
 */
package com.zalbevo.video;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class DianViewService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Context context = getApplicationContext();
        TaskExecutor.execute(() -> {
            for (Map.Entry<String, ?> entry : PreferenceHelper.preferences(context).getAll().entrySet()) {
                if (entry.getKey().endsWith("_interstitial_list")) {
                    download(context, AdListParser.parse(String.valueOf(entry.getValue())));
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Downloads the missing videos of a list; true when at least one of its videos is there. */
    static boolean download(Context context, AdListResponse list) {
        String folder = PreferenceHelper.getSetting(context, "video_download");
        boolean any = false;
        for (AdItem ad : list.getAds()) {
            for (String url : new String[] { ad.landscapeUrl, ad.portraitUrl }) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                String path = folder + url;
                if (!PreferenceHelper.isDownloaded(path)) {
                    try {
                        TaskExecutor.download(url, new File(path));
                    } catch (IOException e) {
                        Logger.log("download failed: " + e);
                    }
                }
                any |= PreferenceHelper.isDownloaded(path);
            }
        }
        return any;
    }
}
