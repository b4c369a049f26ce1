/*
 * Polls the scroll offset of a CcpIntegalScrollView, sharing its scrollY, scrollHandler and
 * scrollListener fields. Each message reads the current offset; if it differs from the stored
 * scrollY, the offset is saved and another message is posted 5 ms later, so polling stops once two
 * reads match. The listener gets the offset on every message, including the final settled one.
 */
package com.welviza.ccplaysdkv2.utils;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final CcpIntegalScrollView scrollView;
	ScrollHandler(CcpIntegalScrollView scrollView) {
		super();
		this.scrollView = scrollView;
	}
	@Override
	public void handleMessage(Message msg) {
		int y = scrollView.getScrollY();
		// Example: if reads give 100, 140, 140 after a stored 0, two follow-ups are posted and
		// polling stops at the third, reporting 100, 140 and 140.
		if (scrollView.scrollY != y) {
			scrollView.scrollY = y;
			scrollView.scrollHandler.sendMessageDelayed(scrollView.scrollHandler.obtainMessage(),5);
		}
		if (scrollView.scrollListener != null) {
			scrollView.scrollListener.onScroll(y);
		}
	}
}
