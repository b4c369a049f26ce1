/* Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: one ad of the list: its title and the server paths of its landscape and portrait videos. */
package com.zalbevo.video;

class AdItem {
    String title;
    String landscapeUrl;
    String portraitUrl;
}
