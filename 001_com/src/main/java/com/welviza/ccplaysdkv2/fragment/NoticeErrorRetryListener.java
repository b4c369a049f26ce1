/*
 * Retries the first notice page with requestNotices(0) after an unrecognised res code, using the
 * fragment of the callback that set this listener.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

class NoticeErrorRetryListener implements View.OnClickListener {
    final NoticeListCallback parent;

    NoticeErrorRetryListener(NoticeListCallback parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        this.parent.fragment.requestNotices(0);
    }
}
