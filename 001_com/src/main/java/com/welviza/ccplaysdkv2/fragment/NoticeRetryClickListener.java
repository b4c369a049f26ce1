/*
 * Restores the notice list on tap by hiding the web container and noNoticeLayout and showing
 * noticeList again, without making a request.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

class NoticeRetryClickListener implements View.OnClickListener {
    final CcpNoticeFragment fragment;

    NoticeRetryClickListener(CcpNoticeFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.webContainer.setVisibility(View.GONE);
        this.fragment.noticeList.setVisibility(View.VISIBLE);
        this.fragment.noNoticeLayout.setVisibility(View.GONE);
    }
}
