/*
 * Wraps one InterstitialAd in static state: initAdSDK creates it, attaches the listener and starts
 * loading, and native later calls isAdReady and showAd. The ready and dismissed callbacks post to
 * the GL view's queue, so native code runs on the game's render thread.
 */
package org.cocos2dx.AD;

import android.app.Activity;
import android.util.Log;

import com.zalbevo.video.InterstitialAd;
import com.zalbevo.video.InterstitialAdListener;

import org.cocos2dx.fishingjoy3.DeviceWrapper;
import org.cocos2dx.fishingjoy3.NativeWrapper;

/**
 * The game's interstitial video ad: loaded at start-up; native hears when it is ready, asks whether
 * it is ready and shows it, and hears when it is closed.
 */
public class DianjoyAdSdk {

	/** The game's ad placement; the app id is the game's own. */
	private static final String PLACEMENT_ID = "fishingjoy3_interstitial";

	private static InterstitialAd sAd;

	public static void initAdSDK(Activity activity) {
		// Each call replaces the previous ad; the app id comes from native.
		sAd = new InterstitialAd(activity, NativeWrapper.getAppIDString(), PLACEMENT_ID);
		sAd.setAdListener(new InterstitialAdListener() {
			public void onAdFailed(String message) {
				Log.d("DianjoyAdSdk", "failed: " + message);
			}

			public void onAdPresent() {
				Log.d("DianjoyAdSdk", "shown");
			}

			public void onAdReady() {
				// Queued so NativeWrapper runs on the GL thread, not the callback's thread.
				DeviceWrapper.getGLSurfaceView().queueEvent(new Runnable() {
					public void run() {
						NativeWrapper.finishLoadingAD();
					}
				});
			}

			public void onAdDismissed() {
				DeviceWrapper.getGLSurfaceView().queueEvent(new Runnable() {
					public void run() {
						NativeWrapper.closeAD();
					}
				});
			}
		});
		sAd.loadAd();
	}

	public static boolean isAdReady() {
		// False before initAdSDK has run.
		return sAd != null && sAd.isAdReady();
	}

	public static void showAd() {
		// The ad is shown on the UI thread; initAdSDK must have run first, since sAd is read when
		// the runnable executes.
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				sAd.showAd(DeviceWrapper.getActivity());
			}
		});
	}
}
