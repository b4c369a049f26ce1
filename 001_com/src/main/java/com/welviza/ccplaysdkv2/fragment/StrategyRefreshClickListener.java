/*
 * Runs the fragment's strategyModel again when its view is tapped.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

class StrategyRefreshClickListener implements View.OnClickListener {
    final CcpStrategyFragment fragment;
    StrategyRefreshClickListener(CcpStrategyFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.strategyModel();
    }
}
