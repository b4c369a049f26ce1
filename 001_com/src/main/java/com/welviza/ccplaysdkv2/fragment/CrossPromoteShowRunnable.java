/*
 * Deferred call to setHighlight for a stored position and offset on the portrait view. The call is
 * skipped when, at run time, the view's app list is null or shorter than the position.
 */
package com.welviza.ccplaysdkv2.fragment;

class CrossPromoteShowRunnable implements Runnable {
	final CcpCrossPromotePortaitView view;
	final int position, offset;

	CrossPromoteShowRunnable(CcpCrossPromotePortaitView view, int position,
			int offset) {
		this.view = view;
		this.position = position;
		this.offset = offset;
	}

	@Override
	public void run() {
		if (view.apps != null && view.apps.size() >= position) {
			view.setHighlight(position, offset);
		}
	}
}
