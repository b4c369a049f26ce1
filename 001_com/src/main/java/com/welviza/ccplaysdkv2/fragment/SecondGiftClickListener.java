/*
 * Handles a tap on the second gift slot of CcpIntegralFragment using the gift at index 1. It logs
 * event 1, then asks the fragment to receive that gift unless integralStatus is "0". In that case
 * it shows the ccp_no_greed toast and logs event 3 instead.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;
import android.widget.Toast;

import com.welviza.ccplaysdkv2.model.GiftDetail;
import com.welviza.ccplaysdkv2.utils.Analytics;
import com.welviza.ccplaysdkv2.utils.AppUtils;

import java.util.ArrayList;

class SecondGiftClickListener implements View.OnClickListener {
    final CcpIntegralFragment fragment;
    final ArrayList gifts;

    SecondGiftClickListener(CcpIntegralFragment fragment, ArrayList gifts) {
        this.fragment = fragment;
        this.gifts = gifts;
    }

    public void onClick(View v) {
        // With fewer than two gifts nothing happens, so the tap is ignored when no second gift
        // exists.
        if (this.gifts.size() > 1) {
            Analytics.giftAnaly(1, "" + ((GiftDetail) this.gifts.get(1)).getLb_id(), "2", "1", false);
            if (!"0".equals(this.fragment.integralStatus)) {
                this.fragment.receiveGift(((GiftDetail) this.gifts.get(1)).getLb_id(), ((GiftDetail) this.gifts.get(1)).getLb_needIntegral(), ((GiftDetail) this.gifts.get(1)).getLb_context());
            } else {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(AppUtils.getViewid(this.fragment.getActivity(), "ccp_no_greed", "string")), Toast.LENGTH_LONG).show();
                Analytics.giftAnaly(3, "" + ((GiftDetail) this.gifts.get(1)).getLb_id(), "2", "1", false);
            }
        }
    }
}
