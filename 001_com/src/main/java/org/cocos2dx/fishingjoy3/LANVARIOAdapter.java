/*
 * Sets up the SDK's singleton button on the UI thread and forwards two things to native as strings
 * on the GL thread: notice taps and successful gift claims. mActivity remembers the activity so
 * hidLanvaRio can reach the same singleton later.
 */
package org.cocos2dx.fishingjoy3;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welviza.ccplaysdkv2.CCButton;
import com.welviza.ccplaysdkv2.interfaces.CCPGiftListener;
import com.welviza.ccplaysdkv2.interfaces.CCPNoticeListener;

import org.json.JSONObject;

/**
 * The community SDK in the game: its floating button over the game view; a notice tapped and a
 * gift claimed in its panel reach native.
 */
public class LANVARIOAdapter {

	private Activity mActivity;
	private RelativeLayout mContainer;

	/** Starts the SDK and shows its button in a full-screen container over the game view. */
	public void initLANVARIO(final Activity activity) {
		// Stored before the UI work is posted, so hidLanvaRio works even if the button has not
		// been shown yet.
		mActivity = activity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				CCButton button = CCButton.getInstance(activity);
				button.init(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, new CCPNoticeListener() {
					public void onResponseItemClick(final String data) {
						DeviceWrapper.getGLSurfaceView().queueEvent(new Runnable() {
							public void run() {
								NativeWrapper.LanvaRioJump(data);
							}
						});
					}
				}, new CCPGiftListener() {
					public void getGiftSuccess(final JSONObject json) {
						DeviceWrapper.getGLSurfaceView().queueEvent(new Runnable() {
							public void run() {
								// String.valueOf passes the JSON text, or "null" for a null
								// object.
								NativeWrapper.LanvaRioRedemption(String.valueOf(json));
							}
						});
					}

					public void getGiftFailed(JSONObject json) {
					}
				});
				// The container is added once per adapter; a second initLANVARIO reuses it instead
				// of stacking another full-screen layer.
				if (mContainer == null) {
					mContainer = new RelativeLayout(activity);
					activity.addContentView(mContainer, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				button.show(mContainer);
			}
		});
	}

	public void hidLanvaRio() {
		// Before initLANVARIO there is no activity, and this call does nothing.
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					CCButton.getInstance(mActivity).hide();
				}
			});
		}
	}
}
