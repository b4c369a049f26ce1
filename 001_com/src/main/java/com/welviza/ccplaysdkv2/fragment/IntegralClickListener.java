package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

/**
 * Click listener that calls showWebView(false) on its CcpIntegralFragment, whatever view was
 * clicked.
 */
class IntegralClickListener implements View.OnClickListener {

    final CcpIntegralFragment fragment;

    IntegralClickListener(CcpIntegralFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.showWebView(false);
    }
}
