/*
 * Creates a RechargeCenter on the game activity and registers itself with IAPWrapper; addPayment
 * charges the product's yuan price on the UI thread and maps the result to the delegate and
 * IAPWrapper's callbacks, and onDestroy releases the SDK and unregisters.
 */
package org.cocos2dx.IAP;

import android.app.Activity;
import android.util.Log;

import cn.m4399.recharge.RechargeCenter;

import org.cocos2dx.fishingjoy3.DeviceWrapper;

/**
 * The adapter of every non-SMS purchase, over the 4399 billing SDK: pays the product's price.
 */
public class FTNN4399IAPAdapter implements IAPInterface {

	private static FTNN4399IAPAdapter sInstance;

	private final RechargeCenter mRecharge;
	private IAPStatesInterface mDelegate;

	private FTNN4399IAPAdapter(Activity activity) {
		mRecharge = new RechargeCenter(activity);
	}

	/** Registers the adapter; at the game activity's start. */
	public static void initialized() {
		// Each call makes a new RechargeCenter on the current activity.
		sInstance = new FTNN4399IAPAdapter(DeviceWrapper.getActivity());
		IAPWrapper.set4300Adapter(sInstance);
	}

	/** Releases the SDK when the game activity ends. */
	public static void onDestroy() {
		if (sInstance != null) {
			sInstance.mRecharge.destroy();
			IAPWrapper.set4300Adapter(null);
			sInstance = null;
		}
	}

	@Override
	public int getIAPType() {
		return IAPWrapper.FTNN4399;
	}

	@Override
	public void setIAPStateInterface(IAPStatesInterface delegate) {
		mDelegate = delegate;
	}

	@Override
	public void addPayment(final String productIdentifier, String smsCode) {
		final IAPStatesInterface delegate = mDelegate;
		// "6" becomes 6 and a fraction such as "6.5" truncates to 6; an unknown product has a null
		// price, and parseFloat throws before any payment starts.
		final int yuan = (int) Float.parseFloat(IAPProducts.getProductPrice(productIdentifier));
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				mRecharge.recharge(yuan, productIdentifier, new RechargeCenter.Listener() {
					@Override
					public void onRechargeFinished(int result, String message) {
						Log.d("FTNN4399IAPAdapter", productIdentifier + " " + message);
						if (result == RechargeCenter.SUCCESS) {
							delegate.iapSuccessed(getIAPType());
							IAPWrapper.didCompleteTransaction(productIdentifier);
						} else if (result == RechargeCenter.CANCELLED) {
							// A cancel reaches the delegate as a failure with the SDK's code, and
							// IAPWrapper as a cancellation.
							delegate.iapfialed(result);
							IAPWrapper.didCancelledTransaction(productIdentifier);
						} else {
							delegate.iapfialed(result);
							IAPWrapper.didFailedTransaction(productIdentifier);
						}
					}
				});
			}
		});
	}
}
