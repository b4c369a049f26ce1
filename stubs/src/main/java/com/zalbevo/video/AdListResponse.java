/* Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: the ad list the server sent: status 1 is a list, anything else an error with its message. */
package com.zalbevo.video;

import java.util.List;

class AdListResponse {
    private final int status;
    private final String message;
    private final List<AdItem> ads;

    AdListResponse(int status, String message, List<AdItem> ads) {
        this.status = status;
        this.message = message;
        this.ads = ads;
    }

    int getStatus() {
        return status;
    }

    String getMessage() {
        return message;
    }

    List<AdItem> getAds() {
        return ads;
    }
}
