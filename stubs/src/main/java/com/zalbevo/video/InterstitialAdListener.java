/* Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: what the game hears of an interstitial ad. */
package com.zalbevo.video;

public interface InterstitialAdListener {
    void onAdFailed(String message);

    /** The ad is on screen. */
    void onAdPresent();

    /** A video of the fetched ad list has been downloaded: the ad can be shown. */
    void onAdReady();

    /** The ad was closed. */
    void onAdDismissed();
}
