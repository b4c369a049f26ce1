package com.welviza.ccplaysdkv2.fragment;

/**
 * Clears the fragment's busy flag when run, letting the next action go ahead.
 */
class ClearFlagRunnable2 implements Runnable {
	final CcpIntegralFragment fragment;

	ClearFlagRunnable2(CcpIntegralFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.lackToastShown = false;
	}
}
