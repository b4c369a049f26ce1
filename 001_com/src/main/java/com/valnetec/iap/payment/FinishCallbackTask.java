/*
 * Posted by setResult to the UI thread after ShowTipsTask; calls onFinished only on
 * OnPaymentListener2 listeners.
 */
package com.valnetec.iap.payment;

final class FinishCallbackTask implements Runnable {
	final PaymentManager manager;

	FinishCallbackTask(PaymentManager mgr) {
		this.manager = mgr;
	}

	@Override
	public final void run() {
		if ((manager.paymentListener instanceof OnPaymentListener2))
			((OnPaymentListener2) manager.paymentListener).onFinished();
	}
}
