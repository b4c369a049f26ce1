/*
 * One-minute countdown with one-second ticks, started by pay. Unless setResult cancels it first,
 * its finish clears paying and reports a timeout.
 */
package com.valnetec.iap.payment;

import android.os.CountDownTimer;

final class PayTimeoutTimer extends CountDownTimer {
	final PaymentManager manager;

	PayTimeoutTimer(PaymentManager paramPaymentManager) {
		super(60000L, 1000L);
		this.manager = paramPaymentManager;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		// 超时后重置paying并通知支付超时
		manager.paying = false;
		manager.callPayTimeout();
	}
}
