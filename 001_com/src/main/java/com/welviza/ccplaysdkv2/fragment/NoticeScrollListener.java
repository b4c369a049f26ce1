/*
 * Drives paging of the notice list. It remembers the last visible position when a touch scroll
 * starts and, once scrolling stops, requests the next page only if the list moved further down,
 * the last item is visible and noMoreData is false.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;
import android.widget.AbsListView;

class NoticeScrollListener implements AbsListView.OnScrollListener {
    private int lastVisibleItem;
    final CcpNoticeFragment fragment;

    NoticeScrollListener(CcpNoticeFragment fragment) {
        this.fragment = fragment;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 0 is SCROLL_STATE_IDLE. For example, with 30 rows, a drag that started at position
            // 22 and stops at 29 calls requestNotices(1).
            case 0:
                // scrolled down to the last item: load the next page
                if (view.getLastVisiblePosition() > lastVisibleItem && view.getLastVisiblePosition() == view.getCount() - 1 && !this.fragment.noMoreData) {
                    this.fragment.footerView.setVisibility(View.VISIBLE);
                    this.fragment.requestNotices(1);
                }
            // Case 0 falls through to here, and fling state 2 is ignored.
            default:
                break;
            // 1 is SCROLL_STATE_TOUCH_SCROLL, where the start of the drag is recorded.
            case 1:
                lastVisibleItem = view.getLastVisiblePosition();
        }

    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
