/*
 * On each scroll report, refreshes the fragment's cached section positions and switches the title
 * between the activity and gift labels.
 */
package com.welviza.ccplaysdkv2.fragment;

import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.OnScrollListener;

class IntegralScrollListener implements OnScrollListener {
	final CcpIntegralFragment fragment;

	IntegralScrollListener(CcpIntegralFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(int scrollY) {
		// Positions are read again on every call, so layout changes since the last scroll are
		// picked up.
		fragment.giftSectionTop = fragment.scrollView.getTop();
		fragment.activitySectionTop = fragment.headLayout.getTop();
		fragment.activitySectionHeight = fragment.headLayout.getHeight();
		fragment.topBarHeight = fragment.headView.getHeight();
		// Once scrollY reaches the head layout's top plus the top bar height (for example 300 + 48
		// = 348), the title shows ccp_minejf_hd if there are notices. Below that point it shows
		// ccp_minejf_lb if there are gifts. When the relevant list is null or empty, the title is
		// left unchanged.
		if (scrollY >= fragment.activitySectionTop + fragment.topBarHeight) {
			if (fragment.notices != null && fragment.notices.size() > 0) {
				fragment.titleText.setText(AppUtils.getResString(
						fragment.getActivity(),
						"ccp_minejf_hd"));
			}
		} else {
			if (fragment.giftList != null && fragment.giftList.size() > 0) {
				fragment.titleText.setText(AppUtils.getResString(
						fragment.getActivity(),
						"ccp_minejf_lb"));
			}
		}
	}
}
