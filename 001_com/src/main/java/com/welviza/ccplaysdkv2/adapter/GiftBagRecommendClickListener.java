/*
 * Handles a click on a recommended card: it logs an Analytics event, then reports the position to
 * the adapter's itemClickListener with code 22.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.view.View;

import com.welviza.ccplaysdkv2.model.GiftBag;
import com.welviza.ccplaysdkv2.model.GiftItem;
import com.welviza.ccplaysdkv2.utils.Analytics;

class GiftBagRecommendClickListener implements View.OnClickListener {
    final GiftBagAdapter adapter;

    GiftBagRecommendClickListener(GiftBagAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final int position;

    @Override
    public void onClick(View btnNowTakeView) {

        // Paid gifts log with "2". Free GiftBags log "3" for day gifts and "1" otherwise, and free
        // items of other types log nothing.
        GiftItem temp = adapter.items.get(this.position);
        // 数据统计
        if (temp.getNeededIntegral() > 0) {
            Analytics.giftAnaly(4, temp.getId() + "", "2", "2", false);
        } else {
            if (temp instanceof GiftBag) {
                GiftBag giftBag = (GiftBag) temp;
                Analytics.giftAnaly(4, giftBag.getId() + "", giftBag.isDayGift() ? "3" : "1", "2", false);
            }
        }
        this.adapter.itemClickListener.onItemClick(this.position, 22);
    }
}
