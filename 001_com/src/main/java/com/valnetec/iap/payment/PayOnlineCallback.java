/*
 * Adapts an HTTP response listener to a PayOnlineListener. A successful response body is parsed as
 * JSON and passed to onSuccess. A parse failure is reported through the outer manager's
 * callPayFail with status EXCEPTION. A transport failure hands the raw failure text to onFailed.
 */
package com.valnetec.iap.payment;

import com.valnetec.iap.util.http.OnResponseListener;

import java.util.Map;

import org.json.JSONObject;

final class PayOnlineCallback implements OnResponseListener {
	private final PaymentManager.PayOnlineListener listener;
	final SdkPaymentManager outer;

	PayOnlineCallback(final SdkPaymentManager sdkPaymentManager,
			final PaymentManager.PayOnlineListener payOnlineListener) {
		this.outer = sdkPaymentManager;
		this.listener = payOnlineListener;
	}

	@Override
	public final void onResponse(final int responseCode,
			final Map responseHeader, final String responseText) {
		try {
			final JSONObject data = new JSONObject(responseText);
			// With no listener a valid response is dropped silently, but an unparsable one still
			// reports a payment failure.
			if (listener != null) {
				listener.onSuccess(data);
			}
		} catch (Exception e) {
			outer.callPayFail(
					IPaymentResult.Status.EXCEPTION,
					((e.getCause() == null) ? e.toString() : e.getCause()
							.getMessage()));
		}
	}

	@Override
	public final void onFailure(final int statusCode, final Map responseHeader,
			final String failureContent) {
		if (listener != null) {
			listener.onFailed(failureContent);
		}
	}
};
