/*
 * Click handler for the left cell of a two-icon row: itemPair is the doubled row offset, so it
 * reports bannerStart + itemPair, with bannerStart read at click time.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.view.View;

class LeftItemClickListener implements View.OnClickListener {
    final int itemPair;

    final PromotionAdapter adapter;

    LeftItemClickListener(PromotionAdapter promotionadapter, int i) {
        this.adapter = promotionadapter;
        itemPair = i;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemClick(adapter.bannerStart + itemPair, -1);
    }
}
