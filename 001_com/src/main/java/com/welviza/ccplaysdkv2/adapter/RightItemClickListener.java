/*
 * Click handler for the right cell of a two-icon row; it reports bannerStart + itemPair + 1, the
 * item right after the left cell's.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.view.View;

class RightItemClickListener implements View.OnClickListener {
    final int itemPair;

    final PromotionAdapter adapter;

    RightItemClickListener(PromotionAdapter promotionadapter, int i) {
        this.adapter = promotionadapter;
        itemPair = i;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemClick((adapter.bannerStart + itemPair) + 1, -1);
    }
}
