/*
 * Turns the integral-list response into the state and views of CcpIntegralFragment. It checks the
 * error and res codes, then fills the fragment's giftList, notices and appList from the special,
 * inactivity and gdownload arrays. It sets the header and title text according to which lists are
 * non-empty and picks a layout for the gifts. Mode 0 creates the notice and app adapters, while
 * mode 1 updates the existing ones. Failures replace the content with emptyView, and only a
 * transport error sets a retry tap through IntegralRetryClickListener.
 */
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

class IntegralListCallback implements StringCallback {
    final CcpIntegralFragment fragment;
    // 0: first load, 1: refresh of the already built views
    final int mode;
    IntegralListCallback(CcpIntegralFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    public void onCallBack(String strIntegral) {
        // A response that arrives after the fragment is removed or detached is dropped, so no view
        // is touched once it has left its activity.
        if (fragment.isAdded() && !fragment.isDetached()) {
            fragment.loadingView.setVisibility(View.GONE);
            CCLog.d("jdoe : annList = " + strIntegral);
            // An error of "0" means the request got through; any other value falls to the last
            // branch, which is the only one that sets a retry listener.
            if ("0".equals(JsonResponseParser.getError(strIntegral))) {
                CCLog.d("jdoe : annList error = " + JsonResponseParser.getError(strIntegral));
                // A res of "0" is the success case; "201" and all other codes are handled below
                // without a retry.
                if ("0".equals(JsonResponseParser.getRes(strIntegral))) {
                    CCLog.d("jdoe : annList res = " + JsonResponseParser.getRes(strIntegral));
                    JSONObject integralObject = JsonResponseParser.getJSonData(strIntegral);
                    // A missing or empty data object stops here after the loading view is already
                    // hidden, so the content views keep whatever visibility they had.
                    if (integralObject == null || integralObject.length() == 0) {
                        return;
                    }

                    String integral = integralObject.optString("integral");
                    // An empty integral string leaves both the shown value and
                    // CcpConfig.currentIntegral unchanged.
                    if (!"".equals(integral)) {
                        fragment.contextText.setText(integral);
                        CcpConfig.currentIntegral = integral;
                    }

                    JSONArray special = integralObject.optJSONArray("special");
                    GiftDetail detail1;
                    // Each list is rebuilt only when its array is present and non-empty; a missing
                    // or empty array keeps the previous contents, so a refresh still shows the old
                    // gifts, notices or apps. The list is created on first use and cleared
                    // otherwise, and entries whose parse returns null are skipped.
                    if(special != null && special.length() > 0) {
                        if(fragment.giftList == null) {
                            fragment.giftList = new ArrayList();
                        } else {
                            fragment.giftList.clear();
                        }

                        for(int i = 0; i < special.length(); ++i) {
                            detail1 = GiftDetail.parse(special.optJSONObject(i));
                            if(detail1 != null) {
                                fragment.giftList.add(detail1);
                            }
                        }
                    }

                    JSONArray inactivity = integralObject.optJSONArray("inactivity");
                    if(inactivity != null && inactivity.length() > 0) {
                        if(fragment.notices != null) {
                            fragment.notices.clear();
                        } else {
                            fragment.notices = new ArrayList();
                        }

                        for(int i = 0; i < inactivity.length(); ++i) {
                            Notice event = Notice.parseIntegral(inactivity.optJSONObject(i));
                            if(event != null) {
                                fragment.notices.add(event);
                            }
                        }

                        // Only the first load passes the notices to saveMaxNoticeId.
                        if(mode == 0) {
                            fragment.saveMaxNoticeId(fragment.notices);
                        }
                    }

                    JSONArray gdownload = integralObject.optJSONArray("gdownload");
                    if(gdownload != null && gdownload.length() > 0) {
                        if(fragment.appList == null) {
                            fragment.appList = new ArrayList();
                        } else {
                            fragment.appList.clear();
                        }

                        for(int i = 0; i < gdownload.length(); ++i) {
                            AppInfo app2 = AppInfo.parse(gdownload.optJSONObject(i));
                            if(app2 != null) {
                                fragment.appList.add(app2);
                            }
                        }
                    }

                    // The header row depends on both lists. With notices and gifts it shows the
                    // ccp_intge_event text; with notices but no gifts it hides the name and the
                    // line layout; with no notices it hides the whole headLayout.
                    if(fragment.notices != null && fragment.notices.size() > 0) {
                        if(fragment.giftList != null && fragment.giftList.size() > 0) {
                            fragment.headName.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "ccp_intge_event", "string")));
                        } else {
                            fragment.headName.setText("");
                            fragment.headName.setVisibility(View.GONE);
                            fragment.linesLayout.setVisibility(View.GONE);
                        }
                    } else {
                        fragment.headName.setText("");
                        fragment.headLayout.setVisibility(View.GONE);
                    }

                    if(fragment.giftList != null && fragment.giftList.size() > 0) {
                        // More than two gifts use the grid: lbMoreView is shown and updateLbGrid
                        // also receives the mode. One or two gifts use the fixed lbLayout through
                        // showGifts. For example, 3 gifts show the grid and 2 gifts show lbLayout.
                        if(fragment.giftList.size() > 2) {
                            fragment.lbMoreView.setVisibility(View.VISIBLE);
                            fragment.lbLayout.setVisibility(View.GONE);
                            fragment.updateLbGrid(fragment.giftList, mode);
                        } else {
                            fragment.lbLayout.setVisibility(View.VISIBLE);
                            fragment.lbMoreView.setVisibility(View.GONE);
                            fragment.showGifts(fragment.giftList);
                        }

                        fragment.titleText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "ccp_intge_gift", "string")));
                    } else {
                        // Without gifts the title falls back in order: ccp_intge_event if there
                        // are notices, ccp_down_intge if there are apps, otherwise empty text.
                        fragment.lbLayout.setVisibility(View.GONE);
                        fragment.lbMoreView.setVisibility(View.GONE);
                        if(fragment.notices != null && fragment.notices.size() > 0) {
                            fragment.titleText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "ccp_intge_event", "string")));
                        } else if(fragment.appList != null && fragment.appList.size() > 0) {
                            fragment.appLayout.setVisibility(View.GONE);
                            fragment.titleText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "ccp_down_intge", "string")));
                        } else {
                            fragment.titleText.setText("");
                        }
                    }

                    // These three views are shown on every successful parse and are hidden again
                    // by each failure branch below.
                    fragment.headView.setVisibility(View.VISIBLE);
                    fragment.lineView.setVisibility(View.VISIBLE);
                    fragment.scrollView.setVisibility(View.VISIBLE);
                    // On the first load new adapters are built and set. The notice adapter is
                    // built whenever notices exists, even when it is empty, and headName is hidden
                    // in that case.
                    if(mode == 0) {
                        if(fragment.notices != null) {
                            if(fragment.notices.size() == 0) {
                                fragment.headName.setVisibility(View.GONE);
                            }

                            fragment.noticeAdapter = new NoticeAdapter(fragment.getActivity(), fragment.notices, "CcpIntegralFragment");
                            fragment.headList.setAdapter(fragment.noticeAdapter);
                        }

                        // The app grid shows the list returned by AppStateHelper.getAppStateLogic
                        // and is hidden when that list is null or empty. setupGrid runs before the
                        // adapter is attached.
                        ArrayList<AppInfo> appStates = AppStateHelper.getAppStateLogic(fragment.getActivity(), fragment.appList);
                        if(appStates != null && appStates.size() != 0) {
                            fragment.appGrid.setVisibility(View.VISIBLE);
                            fragment.setupGrid(fragment.appGrid, appStates);
                            fragment.appAdapter = new IntegralAppAdapter(fragment.getActivity(), appStates);
                            fragment.appGrid.setAdapter(fragment.appAdapter);
                        } else {
                            fragment.appGrid.setVisibility(View.GONE);
                        }
                    } else if(mode == 1) {
                        if(fragment.noticeAdapter != null) {
                            fragment.noticeAdapter.upNoticList(fragment.notices);
                            fragment.noticeAdapter.notifyDataSetChanged();
                        }

                        ArrayList<AppInfo> appStates = AppStateHelper.getAppStateLogic(fragment.getActivity(), fragment.appList);
                        if(appStates != null && appStates.size() != 0) {
                            fragment.appGrid.setVisibility(View.VISIBLE);
                            fragment.setupGrid(fragment.appGrid, appStates);
                            if(fragment.appAdapter == null) {
                                fragment.appAdapter = new IntegralAppAdapter(fragment.getActivity(), appStates);
                                fragment.appGrid.setAdapter(fragment.appAdapter);
                            } else {
                                fragment.appAdapter.upJfAppList(appStates);
                                fragment.appAdapter.notifyDataSetChanged();
                            }
                        } else {
                            fragment.appGrid.setVisibility(View.GONE);
                        }
                    }
                } else if ("201".equals(JsonResponseParser.getRes(strIntegral))) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.webContainer.setVisibility(View.GONE);
                    fragment.headView.setVisibility(View.GONE);
                    fragment.lineView.setVisibility(View.GONE);
                    fragment.scrollView.setVisibility(View.GONE);
                    fragment.emptyText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "ccp_intge_fial", "string")));
                } else {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.webContainer.setVisibility(View.GONE);
                    fragment.headView.setVisibility(View.GONE);
                    fragment.lineView.setVisibility(View.GONE);
                    fragment.scrollView.setVisibility(View.GONE);
                    fragment.emptyImage.setBackgroundResource(AppUtils.getViewid(fragment.getActivity(), "ccp_icon_no_network", "drawable"));
                    fragment.emptyText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "cpp_text_network_exception", "string")));
                }
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.webContainer.setVisibility(View.GONE);
                fragment.headView.setVisibility(View.GONE);
                fragment.lineView.setVisibility(View.GONE);
                fragment.scrollView.setVisibility(View.GONE);
                fragment.emptyText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "cpp_text_network_exception", "string")));
                fragment.emptyImage.setBackgroundResource(AppUtils.getViewid(fragment.getActivity(), "ccp_icon_no_network", "drawable"));
                fragment.emptyView.setOnClickListener(new IntegralRetryClickListener(this));
            }
        }
    }
}
