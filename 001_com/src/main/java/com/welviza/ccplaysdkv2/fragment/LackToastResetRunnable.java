/*
 * Keeps a reference to a CcpIntegralFragment and writes its package-visible lackToastShown field
 * when run.
 */
package com.welviza.ccplaysdkv2.fragment;

/**
 * Clears the fragment's lack-of-points toast flag when run, letting the next toast show.
 */
class LackToastResetRunnable implements Runnable {
	final CcpIntegralFragment fragment;

	LackToastResetRunnable(CcpIntegralFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.lackToastShown = false;
	}
}
