/*
 * Defers a forced BI log upload using the owner's app info, read when run.
 */
package com.valnetec.iap;

final class OwnerPayRunnable implements Runnable {
	final PayApiImpl owner;

	OwnerPayRunnable(PayApiImpl owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.invokeForceBILogUpload(owner.appInfo);
	}
}
