/* Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: the screen orientation an ad's video is chosen for. */
package com.zalbevo.video;

public enum ScreenOrientationTpye {
    LANDSCAPE, PORTRAIT
}
