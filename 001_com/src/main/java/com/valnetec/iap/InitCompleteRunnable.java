/*
 * Reports init outcome to the listener from the owner's SDK type: -1 stays silent, -2 reports
 * failure, any other value reports success.
 */
package com.valnetec.iap;

final class InitCompleteRunnable implements Runnable {
	final PayApiImpl owner;
	private final OnInitListener listener;

	InitCompleteRunnable(PayApiImpl owner, OnInitListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void run() {
		switch (owner.appInfo.getSdkType()) {
			case -1:
				return;
			case -2:
				listener.onInitComplete(false);
				return;
			default:
				listener.onInitComplete(true);
				return;
		}
	}
}
