/*
 * Defers starting the activity's destination activity until this runnable is executed.
 */
package com.valnetec.iap;

final class PayActivityRunnable implements Runnable {
	final PayActivity activity;

	PayActivityRunnable(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startDestActivity();
	}
}
