/*
 * Registers one shared instance with IAPWrapper and starts the SDK; each addPayment then runs
 * PayProxy.doPayment on the UI thread with the order type from mPayType3rd and maps the result to
 * the delegate and to IAPWrapper's success, cancel or failure call. The SDK's sound state, read
 * after initialization, goes to native on the GL thread.
 */
package org.cocos2dx.IAP;

import android.app.Activity;
import android.util.Log;

import com.valnetec.iap.OnInitListener;
import com.valnetec.iap.PayProxy;
import com.valnetec.iap.payment.IPaymentResult;
import com.valnetec.iap.payment.IPaymentSdkType;
import com.valnetec.iap.payment.OnPaymentListener;

import org.cocos2dx.fishingjoy3.DeviceWrapper;
import org.cocos2dx.fishingjoy3.NativeWrapper;

/**
 * The game's adapter over the payment SDK (PayProxy): SMS purchases go to the plugin that the SDK
 * selects by SIM; Alipay and WeChat purchases to those plugins.
 */
public class CKPAYIAPAdapter implements IAPInterface {

	private static CKPAYIAPAdapter sInstance;

	private IAPStatesInterface mDelegate;
	/**
	 * Starts as SMS, so orderType gives INVALID until setPayType3rd picks Alipay or WeChat.
	 */
	private int mPayType3rd = IAPWrapper.smsPayType;

	/** Registers the adapter and initializes the payment SDK; on the main thread. */
	public static void initialized() {
		// Repeat calls reuse the instance but register it and initialize the SDK again.
		if (sInstance == null) {
			sInstance = new CKPAYIAPAdapter();
		}
		IAPWrapper.setCKPayAdapter(sInstance);
		PayProxy.initialize(DeviceWrapper.getActivity(), new OnInitListener() {
			@Override
			public void onInitComplete(boolean success) {
				Log.d("CKPAYIAPAdapter", "initialized " + success);
				// Read in the SDK's callback, then handed to native through queueEvent.
				final float sound = PayProxy.getSoundState();
				DeviceWrapper.getGLSurfaceView().queueEvent(new Runnable() {
					public void run() {
						NativeWrapper.setGameSound(sound);
					}
				});
			}
		});
	}

	public void setPayType3rd(int payType3rd) {
		mPayType3rd = payType3rd;
	}

	@Override
	public int getIAPType() {
		return IAPWrapper.CKPay;
	}

	@Override
	public void setIAPStateInterface(IAPStatesInterface delegate) {
		mDelegate = delegate;
	}

	/** The SDK's order type for the game's pay type: SMS lets the SDK choose by SIM. */
	private int orderType() {
		if (mPayType3rd == IAPWrapper.zhifubaoPayType) {
			return IPaymentSdkType.PB_TYPE;
		}
		// Every other pay type, SMS included, maps to INVALID.
		return mPayType3rd == IAPWrapper.weixinPayType ? IPaymentSdkType.WX_TYPE : IPaymentSdkType.INVALID;
	}

	/** Buys smsCode, the SDK's item code, for the product; the SDK must be called on the UI thread. */
	@Override
	public void addPayment(final String productIdentifier, final String smsCode) {
		final Activity activity = DeviceWrapper.getActivity();
		// Captured now, so a later setIAPStateInterface does not redirect this purchase's result.
		final IAPStatesInterface delegate = mDelegate;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// orderType reads mPayType3rd when the runnable runs, not when addPayment was
				// called.
				PayProxy.doPayment(activity, smsCode, orderType(), productIdentifier, new OnPaymentListener() {
					@Override
					public void onResult(int payState, IPaymentResult result) {
						// the SDK's state comes first; a purchase's result, when it has one, is in result
						// (none when the SDK is busy with another purchase)
						int payResult = result == null ? IPaymentResult.PAY_FAILED : result.getPayResult();
						Log.d("CKPAYIAPAdapter", productIdentifier + " state " + payState + " result " + payResult);
						// Anything other than success or cancel, a null result included, counts as
						// a failure and is reported with its payResult code.
						if (payResult == IPaymentResult.PAY_SUCCESS) {
							delegate.iapSuccessed(getIAPType());
							IAPWrapper.didCompleteTransaction(productIdentifier);
						} else if (payResult == IPaymentResult.PAY_CANCELED) {
							// A cancel reaches the delegate as a failure carrying the cancel code,
							// and IAPWrapper as a cancellation.
							delegate.iapfialed(payResult);
							IAPWrapper.didCancelledTransaction(productIdentifier);
						} else {
							delegate.iapfialed(payResult);
							IAPWrapper.didFailedTransaction(productIdentifier);
						}
					}
				});
			}
		});
	}
}
