/* Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: the listener an ad has until the game sets its own; it logs. */
package com.zalbevo.video;

class AdEventListener implements InterstitialAdListener {
    private final InterstitialAd ad;

    AdEventListener(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdFailed(String message) {
        Logger.log(ad.placementId + " failed: " + message);
    }

    @Override
    public void onAdPresent() {
        Logger.log(ad.placementId + " shown");
    }

    @Override
    public void onAdReady() {
        Logger.log(ad.placementId + " ready");
    }

    @Override
    public void onAdDismissed() {
        Logger.log(ad.placementId + " closed");
    }
}
