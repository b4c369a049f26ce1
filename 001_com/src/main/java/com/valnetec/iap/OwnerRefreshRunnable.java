/*
 * Defers a forced refresh using the owner's app info, read at run time.
 */
package com.valnetec.iap;

final class OwnerRefreshRunnable implements Runnable {
	final PayApiImpl owner;

	OwnerRefreshRunnable(PayApiImpl owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.invokeForceRefresh(owner.appInfo);
	}
}
