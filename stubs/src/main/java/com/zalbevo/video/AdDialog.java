/*
 * Stand-in for the video-ad SDK (com.zalbevo.video), whose classes beside InterstitialAd cannot be had here: the ad on screen: the title and video of each ad for the screen's orientation, and a button
 * that closes it. Nothing plays the video.
 */
package com.zalbevo.video;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class AdDialog extends Dialog {

    AdDialog(Activity activity, InterstitialAd ad) {
        super(activity);
    }

    void show(List<AdItem> ads, ScreenOrientationTpye orientation, final InterstitialAdListener listener) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (AdItem ad : ads) {
            TextView text = new TextView(getContext());
            text.setText(ad.title + "\n" + (orientation == ScreenOrientationTpye.LANDSCAPE ? ad.landscapeUrl : ad.portraitUrl));
            layout.addView(text);
        }
        Button close = new Button(getContext());
        close.setText("Close");
        close.setOnClickListener(v -> dismiss());
        layout.addView(close);
        setContentView(layout);
        setOnDismissListener(dialog -> listener.onAdDismissed());
        show();
        listener.onAdPresent();
    }
}
