/*
 * Holds one notice row's banner, title and content views, kept in the row's tag so recycled rows
 * skip the lookups.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public final class NoticeViewHolder {
    public TextView title;
    public TextView content;
    public NetworkImageView banner;
    final NoticeAdapter owner;

    public NoticeViewHolder(NoticeAdapter owner) {
        this.owner = owner;
    }
}
