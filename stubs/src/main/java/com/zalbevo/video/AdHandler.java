/* Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: hands the results of the worker tasks to the ad's listener on the main thread. */
package com.zalbevo.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AdHandler extends Handler {
    static final int FAILED = 0;
    static final int READY = 1;
    private final InterstitialAd ad;

    AdHandler(InterstitialAd ad) {
        super(Looper.getMainLooper());
        this.ad = ad;
    }

    static void fail(InterstitialAd ad, String message) {
        ad.handler.obtainMessage(FAILED, message).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == READY) {
            ad.listener.onAdReady();
        } else if (msg.what == FAILED) {
            ad.listener.onAdFailed((String) msg.obj);
        }
    }
}
