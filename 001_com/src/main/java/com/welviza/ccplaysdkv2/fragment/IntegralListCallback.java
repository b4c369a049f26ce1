package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

import com.welviza.ccplaysdkv2.CcpConfig;
import com.welviza.ccplaysdkv2.adapter.IntegralAppAdapter;
import com.welviza.ccplaysdkv2.adapter.NoticeAdapter;
import com.welviza.ccplaysdkv2.model.AppInfo;
import com.welviza.ccplaysdkv2.model.GiftDetail;
import com.welviza.ccplaysdkv2.model.Notice;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;
import com.valnetec.android.http.CCLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the integral page response: fills gifts, events and download apps on the fragment, then
 * shows or hides each section and binds or refreshes the list adapters.
 */
class IntegralListCallback implements StringCallback {
    final CcpIntegralFragment fragment;
    // 0: first load, 1: refresh of the already built views
    final int mode;
    IntegralListCallback(CcpIntegralFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    public void onCallBack(String strIntegral) {
        // A response that arrives after the fragment is detached is dropped, so no view is touched
        // once it has left its activity.
        if (!fragment.isDetached()) {
            fragment.loadingView.setVisibility(View.GONE);
            CCLog.d("jdoe : annList = " + strIntegral);
            // Both the error field and the res field must be "0" before the data is read; every
            // other combination shows an error view.
            if ("0".equals(JsonResponseParser.getError(strIntegral))) {
                CCLog.d("jdoe : annList error = " + JsonResponseParser.getError(strIntegral));
                if ("0".equals(JsonResponseParser.getRes(strIntegral))) {
                    CCLog.d("jdoe : annList res = " + JsonResponseParser.getRes(strIntegral));
                    JSONObject integralObject = JsonResponseParser.getJSonData(strIntegral);
                    // A missing or empty data object returns early, leaving the content layouts in
                    // whatever state they already had.
                    if (integralObject == null || integralObject.length() == 0) {
                        return;
                    }

                    String integral = integralObject.optString("integral");
                    // An empty integral string keeps the previous text and the cached CcpConfig
                    // value.
                    if (!"".equals(integral)) {
                        fragment.integralText.setText(integral);
                        CcpConfig.integral = integral;
                    }

                    JSONArray special = integralObject.optJSONArray("special");
                    GiftDetail detail1;
                    // Each list is rebuilt only when its array is non-empty; an absent or empty
                    // array leaves the previous list untouched, so a refresh can still show old
                    // entries.
                    if(special != null && special.length() > 0) {
                        if(fragment.gifts == null) {
                            fragment.gifts = new ArrayList();
                        } else {
                            fragment.gifts.clear();
                        }

                        for(int inactiveActiveApps = 0; inactiveActiveApps < special.length(); ++inactiveActiveApps) {
                            detail1 = GiftDetail.parse(special.optJSONObject(inactiveActiveApps));
                            // Entries the parser rejects are skipped, so a list can end up empty
                            // even when its array was not.
                            if(detail1 != null) {
                                fragment.gifts.add(detail1);
                            }
                        }
                    }

                    JSONArray inactivity = integralObject.optJSONArray("inactivity");
                    if(inactivity != null && inactivity.length() > 0) {
                        if(fragment.events != null) {
                            fragment.events.clear();
                        } else {
                            fragment.events = new ArrayList();
                        }

                        for(int i = 0; i < inactivity.length(); ++i) {
                            Notice event = Notice.parseIntegral(inactivity.optJSONObject(i));
                            if(event != null) {
                                fragment.events.add(event);
                            }
                        }

                        // Only the first load passes events on here; a refresh updates the
                        // existing adapter further down.
                        if(mode == 0) {
                            fragment.onEventsLoaded(fragment.events);
                        }
                    }

                    JSONArray gdownload = integralObject.optJSONArray("gdownload");
                    if(gdownload != null && gdownload.length() > 0) {
                        if(fragment.downloadApps == null) {
                            fragment.downloadApps = new ArrayList();
                        } else {
                            fragment.downloadApps.clear();
                        }

                        for(int i = 0; i < gdownload.length(); ++i) {
                            AppInfo app2 = AppInfo.parse(gdownload.optJSONObject(i));
                            if(app2 != null) {
                                fragment.downloadApps.add(app2);
                            }
                        }
                    }

                    // The event title shows only when both events and gifts exist; with events but
                    // no gifts the top title already names events, so the second title and divider
                    // are hidden.
                    if(fragment.events != null && fragment.events.size() > 0) {
                        if(fragment.gifts != null && fragment.gifts.size() > 0) {
                            fragment.eventTitleText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "ccp_intge_event", "string")));
                        } else {
                            fragment.eventTitleText.setText("");
                            fragment.eventTitleText.setVisibility(View.GONE);
                            fragment.eventTitleDivider.setVisibility(View.GONE);
                        }
                    } else {
                        fragment.eventTitleText.setText("");
                        fragment.eventLayout.setVisibility(View.GONE);
                    }

                    if(fragment.gifts != null && fragment.gifts.size() > 0) {
                        // More than two gifts use the scrolling layout; one or two use the fixed
                        // layout, which the first and second gift click listeners index into.
                        if(fragment.gifts.size() > 2) {
                            fragment.moreGiftsLayout.setVisibility(View.VISIBLE);
                            fragment.fewGiftsLayout.setVisibility(View.GONE);
                            fragment.showMoreGifts(fragment.gifts, mode);
                        } else {
                            fragment.fewGiftsLayout.setVisibility(View.VISIBLE);
                            fragment.moreGiftsLayout.setVisibility(View.GONE);
                            fragment.showFewGifts(fragment.gifts);
                        }

                        fragment.titleText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "ccp_intge_gift", "string")));
                    } else {
                        fragment.fewGiftsLayout.setVisibility(View.GONE);
                        fragment.moreGiftsLayout.setVisibility(View.GONE);
                        if(fragment.events != null && fragment.events.size() > 0) {
                            fragment.titleText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "ccp_intge_event", "string")));
                        } else if(fragment.downloadApps != null && fragment.downloadApps.size() > 0) {
                            // With only download apps, the top title names them, so their own
                            // section title is hidden to avoid showing it twice.
                            fragment.downloadTitleView.setVisibility(View.GONE);
                            fragment.titleText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "ccp_down_intge", "string")));
                        } else {
                            fragment.titleText.setText("");
                        }
                    }

                    fragment.contentTopLayout.setVisibility(View.VISIBLE);
                    fragment.contentMiddleLayout.setVisibility(View.VISIBLE);
                    fragment.contentBottomLayout.setVisibility(View.VISIBLE);
                    // Mode 0 creates new adapters; mode 1 reuses existing ones and only swaps
                    // their data.
                    if(mode == 0) {
                        if(fragment.events != null) {
                            // An empty but non-null events list still gets an adapter, with its
                            // title hidden.
                            if(fragment.events.size() == 0) {
                                fragment.eventTitleText.setVisibility(View.GONE);
                            }

                            fragment.eventAdapter = new NoticeAdapter(fragment.getActivity(), fragment.events, "CcpIntegralFragment");
                            fragment.eventListView.setAdapter(fragment.eventAdapter);
                        }

                        ArrayList<AppInfo> appStates = AppStateHelper.getAppStateLogic(fragment.getActivity(), fragment.downloadApps);
                        // Apps pass through AppStateHelper before display, and the list is hidden
                        // when none remain.
                        if(appStates != null && appStates.size() != 0) {
                            fragment.appListView.setVisibility(View.VISIBLE);
                            // The list height is set from the item count, which suggests the list
                            // sits inside a scrolling parent.
                            fragment.setListViewHeight(fragment.appListView, appStates);
                            fragment.appAdapter = new IntegralAppAdapter(fragment.getActivity(), appStates);
                            fragment.appListView.setAdapter(fragment.appAdapter);
                        } else {
                            fragment.appListView.setVisibility(View.GONE);
                        }
                    } else if(mode == 1) {
                        if(fragment.eventAdapter != null) {
                            fragment.eventAdapter.upNoticList(fragment.events);
                            fragment.eventAdapter.notifyDataSetChanged();
                        }

                        ArrayList<AppInfo> appStates = AppStateHelper.getAppStateLogic(fragment.getActivity(), fragment.downloadApps);
                        if(appStates != null && appStates.size() != 0) {
                            fragment.appListView.setVisibility(View.VISIBLE);
                            fragment.setListViewHeight(fragment.appListView, appStates);
                            // A refresh can arrive before any app adapter exists, for example when
                            // the first load had no apps, so one is created here.
                            if(fragment.appAdapter == null) {
                                fragment.appAdapter = new IntegralAppAdapter(fragment.getActivity(), appStates);
                                fragment.appListView.setAdapter(fragment.appAdapter);
                            } else {
                                fragment.appAdapter.upJfAppList(appStates);
                                fragment.appAdapter.notifyDataSetChanged();
                            }
                        } else {
                            fragment.appListView.setVisibility(View.GONE);
                        }
                    }
                } else if ("201".equals(JsonResponseParser.getRes(strIntegral))) {
                    fragment.errorView.setVisibility(View.VISIBLE);
                    fragment.mainLayout.setVisibility(View.GONE);
                    fragment.contentTopLayout.setVisibility(View.GONE);
                    fragment.contentMiddleLayout.setVisibility(View.GONE);
                    fragment.contentBottomLayout.setVisibility(View.GONE);
                    fragment.errorText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "ccp_intge_fial", "string")));
                } else {
                    fragment.errorView.setVisibility(View.VISIBLE);
                    fragment.mainLayout.setVisibility(View.GONE);
                    fragment.contentTopLayout.setVisibility(View.GONE);
                    fragment.contentMiddleLayout.setVisibility(View.GONE);
                    fragment.contentBottomLayout.setVisibility(View.GONE);
                    fragment.errorImage.setBackgroundResource(AppUtils.getViewid(fragment.getActivity(), "ccp_icon_no_network", "drawable"));
                    fragment.errorText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "cpp_text_network_exception", "string")));
                }
            } else {
                // Only the transport or error-field failure attaches a retry listener to the error
                // view.
                fragment.errorView.setVisibility(View.VISIBLE);
                fragment.mainLayout.setVisibility(View.GONE);
                fragment.contentTopLayout.setVisibility(View.GONE);
                fragment.contentMiddleLayout.setVisibility(View.GONE);
                fragment.contentBottomLayout.setVisibility(View.GONE);
                fragment.errorText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "cpp_text_network_exception", "string")));
                fragment.errorImage.setBackgroundResource(AppUtils.getViewid(fragment.getActivity(), "ccp_icon_no_network", "drawable"));
                fragment.errorView.setOnClickListener(new IntegralRetryClickListener(this));
            }
        }
    }
}
