/*
 * Per-row cache of child views, stored on the row with setTag and recovered when a row view is
 * recycled. Unsuffixed fields belong to the banner or left cell and those ending in 2 to the right
 * cell; floatView and floatView2 stay null until a reward animation on that row first looks them
 * up.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public final class ItemViewHolder {
    public RelativeLayout container;
    public RelativeLayout container2;
    public NetworkImageView iconView;
    public NetworkImageView iconView2;
    public TextView nameView;
    public TextView nameView2;
    public ImageView labelView;
    public ImageView labelView2;
    public TextView stateView;
    public TextView stateView2;
    public View floatView;
    public View floatView2;
    final PromotionAdapter adapter;

    public ItemViewHolder(PromotionAdapter promotionadapter) {
        adapter = promotionadapter;
    }
}
