/*
 * Lazily created singleton whose show posts to the UI thread, where it picks between the payment
 * SDK's own list and JalvaTiaAd.
 */
package org.cocos2dx.MoreGame;

import com.valnetec.iap.PayProxy;

import org.cocos2dx.fishingjoy3.DeviceWrapper;
import org.cocos2dx.fishingjoy3.JalvaTiaAd;

/**
 * "More games": the reporting carrier SDK shows its own list through the payment SDK; otherwise
 * the request goes to JalvaTiaAd.
 */
public class MoreGameController {

	private static MoreGameController instance = null;

	public static synchronized MoreGameController getInstance() {
		if (instance == null) {
			instance = new MoreGameController();
		}
		return instance;
	}

	/** Called from the game thread; the work runs on the UI thread. */
	public void show() {
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked on the UI thread when the runnable runs, not when show is called.
				if (PayProxy.getSdkInterface().isReporting()) {
					// Sends "more_apps" with no extra data to the SDK type that PayProxy reports.
					PayProxy.getSdkInterface().postMessage(PayProxy.getReportSdkType(), "more_apps", null);
				} else {
					JalvaTiaAd.showMoreGame();
				}
			}
		});
	}
}
