/*
 * Timer task that, on each run, posts an empty message with code 111111 to CcpIntegralFragment's
 * static handler, moving the work off the timer thread.
 */
package com.welviza.ccplaysdkv2.fragment;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask {
	final CcpIntegralFragment fragment;

	MessageTimerTask(CcpIntegralFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		CcpIntegralFragment.handler.sendEmptyMessage(111111);
	}
}
