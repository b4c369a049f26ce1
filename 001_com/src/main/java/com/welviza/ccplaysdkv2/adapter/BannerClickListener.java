/*
 * Click handler for a single-item row: reports the row position, equal to the item index for rows
 * before bannerStart, to the adapter's clickListener with -1 as second value.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final int position;

    final PromotionAdapter adapter;

    BannerClickListener(PromotionAdapter promotionadapter, int i) {
        this.adapter = promotionadapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        adapter.clickListener.onItemClick(position, -1);
    }
}
