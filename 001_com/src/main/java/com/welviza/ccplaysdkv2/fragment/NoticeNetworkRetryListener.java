/*
 * Retries the first notice page with requestNotices(0) after a transport error for which no cached
 * notices were found.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

class NoticeNetworkRetryListener implements View.OnClickListener {
    final NoticeListCallback parent;

    NoticeNetworkRetryListener(NoticeListCallback parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        this.parent.fragment.requestNotices(0);
    }
}
