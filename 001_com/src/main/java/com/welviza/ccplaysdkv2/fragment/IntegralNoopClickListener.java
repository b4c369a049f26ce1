/*
 * Click listener with an empty body: setting it makes a view clickable while a click does nothing.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

class IntegralNoopClickListener implements View.OnClickListener {
	final CcpIntegralFragment fragment;

	IntegralNoopClickListener(CcpIntegralFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}
}
