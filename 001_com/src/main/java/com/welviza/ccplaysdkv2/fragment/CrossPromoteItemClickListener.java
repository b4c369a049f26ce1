/*
 * Forwards a tap on one portrait row to the view's clickListener, with the row's fixed position
 * and -1 as the second argument.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

class CrossPromoteItemClickListener implements View.OnClickListener {
	final CcpCrossPromotePortaitView view;
	final int position;

	CrossPromoteItemClickListener(CcpCrossPromotePortaitView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		view.clickListener.onItemClick(position, -1);
	}
}
