/*
 * Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: registers the app's placement with the ad server, which answers a track id and the least
 * interval between ad list requests; then, when asked, fetches the ad list.
 */
package com.zalbevo.video;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

class AdRequestTask implements Runnable {
    private final InterstitialAd ad;
    private final boolean doAdRequest;

    AdRequestTask(InterstitialAd ad, boolean doAdRequest) {
        this.ad = ad;
        this.doAdRequest = doAdRequest;
    }

    @Override
    public void run() {
        ad.lastRequestTime = System.currentTimeMillis();
        try {
            JSONObject reply = new JSONObject(TaskExecutor.get("/videoad/track?app_id=" + TaskExecutor.encode(ad.appId)
                    + "&placement_id=" + TaskExecutor.encode(ad.placementId)));
            if (reply.optInt("status") != 1) {
                AdHandler.fail(ad, reply.optString("message"));
                return;
            }
            ad.trackId = reply.getString("track_id");
            PreferenceHelper.putString(ad.context, "interstitial_track_id", ad.trackId);
            PreferenceHelper.putString(ad.context, "interstitial_request_interval", String.valueOf(reply.optInt("interval")));
        } catch (IOException | JSONException e) {
            AdHandler.fail(ad, String.valueOf(e));
            return;
        }
        if (doAdRequest) {
            ad.requestAdWithTrack();
        }
    }
}
