/*
 * Three-second countdown that pay restarts each time it gets past the paying check; its finish
 * clears paying so a new request can be admitted.
 */
package com.valnetec.iap.payment;

import android.os.CountDownTimer;

final class ResetPayingTimer extends CountDownTimer {
	final PaymentManager manager;

	ResetPayingTimer(PaymentManager mgr) {
		super(3000, 1000);
		this.manager = mgr;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		manager.paying = false;
	}
}
