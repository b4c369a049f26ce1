/*
 * Defers a statistics call on the owner, passing the pay-result code captured at construction.
 */
package com.valnetec.iap;

final class IntArgRunnable implements Runnable {
	final PayApiImpl owner;
	private final int code;

	IntArgRunnable(PayApiImpl owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	@Override
	public final void run() {
		owner.invokeStatisticsSendPayResult(code);
	}
}
