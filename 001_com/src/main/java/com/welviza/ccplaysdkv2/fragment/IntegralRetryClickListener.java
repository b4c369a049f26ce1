/*
 * Retries the integral list after a transport error by calling loadIntegralList(0), the first-load
 * mode, on the fragment of the callback that set this listener.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

class IntegralRetryClickListener implements View.OnClickListener {
    final IntegralListCallback parent;

    IntegralRetryClickListener(IntegralListCallback parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        this.parent.fragment.loadIntegralList(0);
    }
}
