/*
 * Handles a tap on the first gift slot of CcpIntegralFragment. It logs event 1 for the gift at
 * index 0. Unless the fragment's integralStatus is "0", it then asks the fragment to receive that
 * gift; otherwise it shows the ccp_no_greed string as a long toast and logs event 3.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;
import android.widget.Toast;

import com.welviza.ccplaysdkv2.model.GiftDetail;
import com.welviza.ccplaysdkv2.utils.Analytics;
import com.welviza.ccplaysdkv2.utils.AppUtils;

import java.util.ArrayList;

class FirstGiftClickListener implements View.OnClickListener {
    final CcpIntegralFragment fragment;
    final ArrayList gifts;

    FirstGiftClickListener(CcpIntegralFragment fragment, ArrayList gifts) {
        this.fragment = fragment;
        this.gifts = gifts;
    }

    public void onClick(View v) {
        // Both the one-gift and the several-gift branch act only on index 0, so an empty list does
        // nothing and the tap is ignored.
        if (this.gifts.size() == 1) {
            Analytics.giftAnaly(1, "" + ((GiftDetail) this.gifts.get(0)).getLb_id(), "2", "1", false);
            if (!"0".equals(this.fragment.integralStatus)) {
                // The id, needed integral and context all come from the same GiftDetail and are
                // handed to the fragment's receiveGift.
                this.fragment.receiveGift(((GiftDetail) this.gifts.get(0)).getLb_id(), ((GiftDetail) this.gifts.get(0)).getLb_needIntegral(), ((GiftDetail) this.gifts.get(0)).getLb_context());
            } else {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(AppUtils.getViewid(this.fragment.getActivity(), "ccp_no_greed", "string")), Toast.LENGTH_LONG).show();
                Analytics.giftAnaly(3, "" + ((GiftDetail) this.gifts.get(0)).getLb_id(), "2", "1", false);
            }
        } else if (this.gifts.size() > 1) {
            Analytics.giftAnaly(1, "" + ((GiftDetail) this.gifts.get(0)).getLb_id(), "2", "1", false);
            if (!"0".equals(this.fragment.integralStatus)) {
                this.fragment.receiveGift(((GiftDetail) this.gifts.get(0)).getLb_id(), ((GiftDetail) this.gifts.get(0)).getLb_needIntegral(), ((GiftDetail) this.gifts.get(0)).getLb_context());
            } else {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(AppUtils.getViewid(this.fragment.getActivity(), "ccp_no_greed", "string")), Toast.LENGTH_LONG).show();
                Analytics.giftAnaly(3, "" + ((GiftDetail) this.gifts.get(0)).getLb_id(), "2", "1", false);
            }
        }

    }
}
