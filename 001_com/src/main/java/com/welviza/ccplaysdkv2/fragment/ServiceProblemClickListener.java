/*
 * Click listener that hands every tap straight to the fragment's problemList method.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

class ServiceProblemClickListener implements View.OnClickListener {
	final CcpCustomerServiceFragment fragment;
	ServiceProblemClickListener(CcpCustomerServiceFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View arg0) {
		fragment.problemList();
	}
}
