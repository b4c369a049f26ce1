/*
 * On a click, shows a toast made of the ccp_user_id string followed by DeviceInfo's device value,
 * at most once per toastDelay window.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.CustomToast;
import com.lanvario.sdkmodel.util.DeviceInfo;

/**
 * Ignores clicks until BusyResetRunnable resets the flag after toastDelay, so one toast shows per
 * window.
 */
class ThrottledClickListener implements View.OnClickListener {
	final CcpIntegralFragment fragment;
	/**
	 * Set on the first click; only BusyResetRunnable clears it.
	 */
	boolean clicked;

	ThrottledClickListener(CcpIntegralFragment fragment) {
		this.fragment = fragment;
		this.clicked = false;
	}

	@Override
	public void onClick(View v) {
		if (clicked) {
			return;
		}
		clicked = true;
		CustomToast.makeText(
				fragment.getActivity(),
				fragment.getActivity()
						.getResources()
						.getString(
								AppUtils.getViewid(
										fragment.getActivity(), "ccp_user_id",
										"string")) + DeviceInfo.getInstance().getDevice(),
				1).show();
		// The delay is read from fragment.toastDelay at click time, so a change to it applies from
		// the next accepted click.
		fragment.headView.postDelayed(new BusyResetRunnable(this), fragment.toastDelay);
	}
}
