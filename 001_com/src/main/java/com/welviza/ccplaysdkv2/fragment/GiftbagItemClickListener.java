/*
 * Reacts to taps on CcpGiftbagFragment's gift list, where the Integer passed with the position is
 * a state code that selects the action. Codes 11 and 33 only show a prompt toast, code 22 may
 * claim the gift, and any other code does nothing.
 */
package com.welviza.ccplaysdkv2.fragment;

import com.welviza.ccplaysdkv2.interfaces.ItemClickListener;
import com.welviza.ccplaysdkv2.model.GiftItem;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.CustomToast;
import com.valnetec.android.http.CCLog;

class GiftbagItemClickListener implements ItemClickListener<Integer> {
	final CcpGiftbagFragment fragment;

	GiftbagItemClickListener(CcpGiftbagFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int i, Integer val) {
		// A null list or a position at or beyond its size is logged and ignored before any code is
		// checked.
		if (fragment.gifts == null || i >= fragment.gifts.size()) {
			CCLog.i("CcpGiftbagFragment.itemClickListener.onItemClick. is empty or size out of bounds");
			return;
		}
		switch (val) {
		case 11:
			CustomToast.makeText(
					fragment.getActivity(),
					fragment.getActivity()
							.getResources()
							.getString(
									AppUtils.getViewid(
											fragment.getActivity(),
											"ccp_minejf_integaled_prompt",
											"string")), 1)
					.show();
			break;
		case 22:
			GiftItem gift = (GiftItem) fragment.gifts.get(i);
			// The gift is claimed through receiveGift with the position and the id as a string
			// only when fragment.lastClickTime is at least the gift's needed integral. For
			// example, 50 against 30 claims the gift, while 20 against 30 shows the ccp_intge_lack
			// toast.
			if (fragment.lastClickTime >= gift.getNeededIntegral()) {
				fragment.receiveGift(i, gift.getId() + "");
			} else {
				CustomToast
						.makeText(
								fragment.getActivity(),
								fragment.getActivity()
										.getResources()
										.getString(
												AppUtils.getViewid(
														fragment.getActivity(),
														"ccp_intge_lack",
														"string")),

								fragment.getActivity()
										.getResources()
										.getString(
												AppUtils.getViewid(
														fragment.getActivity(),
														"ccp_down_game",
														"string")),
								1).show();
			}
			break;
		case 33:
			CustomToast.makeText(
					fragment.getActivity(),
					fragment.getActivity()
							.getResources()
							.getString(
									AppUtils.getViewid(
											fragment.getActivity(),
											"cpp_giftbag_obtain_soon_prompt",
											"string")), 1)
					.show();
			break;
		default:
			break;
		}
	}
}
