/*
 * Posted by setResult to the UI thread; shows tips only when the stored result's getPayResult() is
 * 0.
 */
package com.valnetec.iap.payment;

final class ShowTipsTask implements Runnable {
	final PaymentManager manager;

	ShowTipsTask(PaymentManager mgr) {
		this.manager = mgr;
	}

	@Override
	public final void run() {
		if (manager.paymentResult.getPayResult() == 0) {
			manager.ccInc.showTips();
			return;
		}
	}
}
