/*
 * Posted to the UI thread when payState goes from 0 to 1; calls onStart only on OnPaymentListener2
 * listeners.
 */
package com.valnetec.iap.payment;

final class StartCallbackTask implements Runnable {
	final PaymentManager manager;

	StartCallbackTask(PaymentManager mgr) {
		this.manager = mgr;
	}

	@Override
	public final void run() {
		if ((manager.paymentListener instanceof OnPaymentListener2)) {
			((OnPaymentListener2) manager.paymentListener).onStart();
			return;
		}
	}
}
