/* Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: fetches the ad list with the track id the ad has, or registers first when it has none. */
package com.zalbevo.video;

import android.text.TextUtils;

class AdLoadTask implements Runnable {
    private final InterstitialAd ad;

    AdLoadTask(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(ad.trackId)) {
            new AdRequestTask(ad, true).run();
            return;
        }
        ad.lastRequestTime = System.currentTimeMillis();
        ad.requestAdWithTrack();
    }
}
