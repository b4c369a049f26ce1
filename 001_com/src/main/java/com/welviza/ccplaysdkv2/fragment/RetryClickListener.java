/*
 * Click listener that repeats the gift request held by an AnnounceListCallback. Its arguments go
 * in the order giftId, type, info, which differs from the callback's constructor order.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final AnnounceListCallback callback;

	RetryClickListener(AnnounceListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.fragment.receiveGift(callback.giftId, callback.type, callback.info);
	}
}
