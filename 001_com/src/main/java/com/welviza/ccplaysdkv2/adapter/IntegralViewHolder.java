/*
 * Caches one reward row's child views so getView can rebind a recycled row without new lookups;
 * floatView stays null until that row is first selected.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public final class IntegralViewHolder {
    public TextView title;
    public NetworkImageView banner;
    public TextView state;
    public RelativeLayout header;
    public View floatView;
    public ImageView multiplierIcon;
    final IntegralAppAdapter owner;

    public IntegralViewHolder(IntegralAppAdapter owner) {
        this.owner = owner;
    }
}
