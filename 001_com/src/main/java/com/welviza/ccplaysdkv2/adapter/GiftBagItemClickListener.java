/*
 * Handles a click on a normal row's button and reports it through the adapter's itemClickListener,
 * with a code chosen by the item's type and state.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.view.View;

import com.welviza.ccplaysdkv2.model.GiftBag;
import com.welviza.ccplaysdkv2.model.GiftItem;
import com.welviza.ccplaysdkv2.model.PreheatGift;
import com.welviza.ccplaysdkv2.utils.Analytics;

class GiftBagItemClickListener implements View.OnClickListener {
    final GiftBagAdapter adapter;
    final GiftItem item;

    GiftBagItemClickListener(GiftBagAdapter adapter, GiftItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    final int position;

    @Override
    public void onClick(View btnView) {

        // A PreheatGift sends 33, and a free gift that cannot be obtained sends 11. Anything else
        // logs an Analytics event and then sends 22.
        if (this.item instanceof PreheatGift) {
            this.adapter.itemClickListener.onItemClick(this.position, 33);

        } else if (((this.item.getNeededIntegral() == 0)
                && !this.item.isCanObtain())
                ) {
            this.adapter.itemClickListener.onItemClick(this.position, 11);
        } else {
            // Analytics reads the item at this position from the adapter's current list, while the
            // branch choice above used the item captured at bind time.
            GiftItem temp = adapter.items.get(this.position);
            // 数据统计
            if (temp.getNeededIntegral() > 0) {
                Analytics.giftAnaly(1, temp.getId() + "", "2", "2", false);
            } else {
                if (temp instanceof GiftBag) {
                    GiftBag giftBag = (GiftBag) temp;
                    Analytics.giftAnaly(1, giftBag.getId() + "", giftBag.isDayGift() ? "3" : "1", "2", false);
                }
            }
            this.adapter.itemClickListener.onItemClick(this.position, 22);
        }
    }
}
