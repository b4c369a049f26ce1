/*
 * Hides the gift claim state layout; ReceiveGiftCallback posts this three seconds after showing a
 * result.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

class HideGiftViewRunnable implements Runnable {
    final ReceiveGiftCallback parent;
	HideGiftViewRunnable(ReceiveGiftCallback parent){
		this.parent=parent;
	}

	@Override
	public void run() {
		parent.fragment.stateLayout.setVisibility(View.GONE);
	}
}
