/*
 * Touch listener that returns true for every event, so the view it is set on consumes each touch
 * and that view's own touch handling does not run.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final CcpIntegralFragment fragment;

	ConsumeTouchListener(CcpIntegralFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
