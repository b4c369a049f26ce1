/*
 * Holder for a row's title and subtitle views, keeping a reference to the TypographyAdapter that
 * created it.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.widget.TextView;

public final class TextHolder {
    public TextView titleView;
    public TextView subtitleView;

    public TextHolder(TypographyAdapter typographyAdapter) {
        this.adapter = typographyAdapter;
    }

    final TypographyAdapter adapter;
}
