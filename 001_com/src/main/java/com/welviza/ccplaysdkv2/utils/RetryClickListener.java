/*
 * Forwards a tap to the callback field of the given NetReqView, which must be set before any
 * click.
 */
package com.welviza.ccplaysdkv2.utils;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final NetReqView reqView;
				
	RetryClickListener(NetReqView reqView) {
					this.reqView = reqView;
				}

	@Override
	public void onClick(View v) {
		reqView.callback.onReqRetry();
	}

}
