/*
 * Applies a page of the notice-list response to CcpNoticeFragment. Mode 0 replaces
 * fragment.notices, shows them through showNotices and caches the raw array. Mode 1 appends to the
 * list and refreshes the existing adapter. The footer and the noMoreData flag, which
 * NoticeScrollListener checks before asking for the next page, are set from the total list size.
 * Errors on the first page show noNoticeLayout, a retry or the cached notices; errors on a later
 * page only change the footer.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

import com.welviza.ccplaysdkv2.model.Notice;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.CacheManager;
import com.lanvario.sdkmodel.util.JsonResponseParser;
import com.valnetec.android.http.CCLog;

import org.json.JSONArray;

class NoticeListCallback implements StringCallback {
    final CcpNoticeFragment fragment;
    // 0: first page, 1: next page
    final int mode;

    NoticeListCallback(CcpNoticeFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    public void onCallBack(String strAnnos) {
        // Responses for a fragment that is no longer added, or is detached, are ignored.
        if (fragment.isAdded() && !fragment.isDetached()) {
            this.fragment.loadingView.setVisibility(View.GONE);
            CCLog.d("jdoe : annList = " + strAnnos);
            if ("0".equals(JsonResponseParser.getError(strAnnos))) {
                CCLog.d("jdoe : annList error = " + JsonResponseParser.getError(strAnnos));
                if ("0".equals(JsonResponseParser.getRes(strAnnos))) {
                    CCLog.d("jdoe : annList res = " + JsonResponseParser.getRes(strAnnos));
                    JSONArray noticeArray = JsonResponseParser.getArrayData(strAnnos);
                    // An empty or missing array on success changes nothing beyond hiding the
                    // loading view, so the footer and noMoreData keep their earlier values.
                    if (noticeArray != null && noticeArray.length() != 0) {
                        Notice notice;
                        // fragment.notices is cleared here but never created, so the fragment must
                        // set it before any response arrives. In mode 1 new items are appended
                        // after the old ones.
                        if (this.mode == 0 && this.fragment.notices != null) {
                            this.fragment.notices.clear();
                        }

                        for (int i = 0; i < noticeArray.length(); ++i) {
                            notice = Notice.parseNotice(noticeArray.optJSONObject(i));
                            if (notice != null) {
                                this.fragment.notices.add(notice);
                            }
                        }

                        // A later page only updates the existing adapter. The first page goes
                        // through showNotices, and its raw array is saved as the cache that is
                        // read back when a first load fails.
                        if (this.mode == 1) {
                            this.fragment.adapter.upNoticList(this.fragment.notices);
                            this.fragment.adapter.notifyDataSetChanged();
                            this.fragment.footerView.setVisibility(View.VISIBLE);
                        } else if (this.mode == 0) {
                            this.fragment.showNotices(this.fragment.notices);
                            CacheManager.getInstance(this.fragment.getActivity()).saveCacheAnnce(noticeArray.toString());
                        }

                        this.fragment.noticeList.setVisibility(View.VISIBLE);
                        // The check uses the whole accumulated list, not just this page. For
                        // example, 18 notices on the first page set noMoreData and hide the
                        // footer, while 25 keep paging enabled.
                        if (this.fragment.notices.size() > 20) {
                            this.fragment.footerView.setVisibility(View.VISIBLE);
                            this.fragment.noMoreData = false;
                        } else {
                            this.fragment.footerView.setVisibility(View.GONE);
                            this.fragment.noMoreData = true;
                        }
                    }
                } else if (this.mode == 0) {
                    if ("203".equals(JsonResponseParser.getRes(strAnnos))) {
                        this.fragment.footerView.setVisibility(View.GONE);
                    } else if ("201".equals(JsonResponseParser.getRes(strAnnos))) {
                        this.fragment.noNoticeLayout.setVisibility(View.VISIBLE);
                        this.fragment.noticeList.setVisibility(View.GONE);
                        this.fragment.webContainer.setVisibility(View.GONE);
                        this.fragment.noNoticeText.setText(this.fragment.getActivity().getResources().getString(AppUtils.getViewid(this.fragment.getActivity(), "ccp_ann_fial", "string")));
                    } else {
                        this.fragment.noNoticeLayout.setVisibility(View.VISIBLE);
                        this.fragment.noticeList.setVisibility(View.GONE);
                        this.fragment.webContainer.setVisibility(View.GONE);
                        this.fragment.noNoticeText.setText(this.fragment.getActivity().getResources().getString(AppUtils.getViewid(this.fragment.getActivity(), "cpp_text_network_exception", "string")));
                        this.fragment.noNoticeLayout.setOnClickListener(new NoticeErrorRetryListener(this));
                    }
                } else if (this.mode == 1) {
                    if ("203".equals(JsonResponseParser.getRes(strAnnos))) {
                        this.fragment.footerView.setVisibility(View.VISIBLE);
                        this.fragment.footerProgress.setVisibility(View.GONE);
                        this.fragment.footerButtonText.setText(this.fragment.getActivity().getResources().getString(AppUtils.getViewid(this.fragment.getActivity(), "ccp_ann_end", "string")));
                        this.fragment.noMoreData = true;
                    } else {
                        this.fragment.footerView.setVisibility(View.VISIBLE);
                        this.fragment.footerProgress.setVisibility(View.GONE);
                        this.fragment.footerButtonText.setText(this.fragment.getActivity().getResources().getString(AppUtils.getViewid(this.fragment.getActivity(), "cpp_text_network_exception", "string")));
                    }
                }
            } else if (this.mode == 0) {
                String cachedNotices = CacheManager.getInstance(this.fragment.getActivity()).takeCacheAnnce();
                if (cachedNotices == null) {
                    this.fragment.noNoticeLayout.setVisibility(View.VISIBLE);
                    this.fragment.noticeList.setVisibility(View.GONE);
                    this.fragment.webContainer.setVisibility(View.GONE);
                    this.fragment.noNoticeText.setText(this.fragment.getActivity().getResources().getString(AppUtils.getViewid(this.fragment.getActivity(), "cpp_text_network_exception", "string")));
                    this.fragment.noNoticeImage.setBackgroundResource(AppUtils.getViewid(this.fragment.getActivity(), "ccp_icon_no_network", "drawable"));
                    this.fragment.noNoticeLayout.setOnClickListener(new NoticeNetworkRetryListener(this));
                } else {
                    this.fragment.parseNotices(cachedNotices);
                }
            } else if (this.mode == 1) {
                this.fragment.footerButtonText.setText(this.fragment.getActivity().getResources().getString(AppUtils.getViewid(this.fragment.getActivity(), "cpp_text_network_exception", "string")));
            }

        }
    }
}
