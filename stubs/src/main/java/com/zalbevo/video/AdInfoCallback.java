/*
 * Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: takes the ad list the server sent: a list is stored for the placement and its videos are
 * downloaded, and the ad is ready once one is there; an unknown track id (status 2) is dropped and
 * the placement registers again; any other answer is a failure.
 */
package com.zalbevo.video;

class AdInfoCallback {
    private static final int UNKNOWN_TRACK = 2;
    private final InterstitialAd ad;

    AdInfoCallback(InterstitialAd ad) {
        this.ad = ad;
    }

    void onSuccess(String json) {
        AdListResponse list = AdListParser.parse(json);
        if (list.getStatus() == 1) {
            PreferenceHelper.putString(ad.context, ad.placementId + "_interstitial_list", json);
            if (DianViewService.download(ad.context, list)) {
                ad.handler.sendEmptyMessage(AdHandler.READY);
            } else {
                AdHandler.fail(ad, "No Ads");
            }
        } else if (list.getStatus() == UNKNOWN_TRACK) {
            ad.trackId = "";
            PreferenceHelper.putString(ad.context, "interstitial_track_id", "");
            InterstitialAd.access$4100(ad);
        } else {
            AdHandler.fail(ad, list.getMessage());
        }
    }

    void onFailure(String message) {
        AdHandler.fail(ad, message);
    }
}
