/*
 * Shows the strategy page in CcpStrategyFragment from the server response. On success with a
 * non-empty sturl it stores the URL in strategyUrl and loads it into the fragment's WebView. Each
 * failure instead hides strategyView and shows noStrategyView, whose image and text separate a
 * missing strategy from a network error.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;

import org.json.JSONObject;

class StrategyCallback implements StringCallback {
    final CcpStrategyFragment fragment;

    StrategyCallback(CcpStrategyFragment fragment) {
        this.fragment = fragment;
    }

    public void onCallBack(String strStratey) {
        // Responses that arrive after the fragment is removed or detached are dropped.
        if (fragment.isAdded() && !fragment.isDetached()) {
            fragment.loadingView.setVisibility(View.GONE);
            if ("0".equals(JsonResponseParser.getError(strStratey))) {
                if ("0".equals(JsonResponseParser.getRes(strStratey))) {
                    JSONObject data = JsonResponseParser.getJSonData(strStratey);
                    // A null data object leaves both views unchanged once the loading view is
                    // hidden.
                    if (!"".equals(data) && data != null) {
                        fragment.strategyUrl = data.optString("sturl");
                        // strategyUrl is overwritten before this check, so an empty sturl also
                        // clears any earlier URL.
                        if (!"".equals(fragment.strategyUrl) && fragment.strategyUrl != null) {
                            fragment.noStrategyView.setVisibility(View.GONE);
                            fragment.strategyView.setVisibility(View.VISIBLE);
                            fragment.webView.loadUrl(fragment.strategyUrl);
                        } else {
                            fragment.strategyView.setVisibility(View.GONE);
                            fragment.noContentImage.setBackground(fragment.getActivity().getResources().getDrawable(AppUtils.getViewid(fragment.getActivity(), "kt_notic_blank", "drawable")));
                            fragment.noContentText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "cpp_stratey_fial", "string")));
                            fragment.noStrategyView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    fragment.strategyView.setVisibility(View.GONE);
                    fragment.noContentImage.setBackground(fragment.getActivity().getResources().getDrawable(AppUtils.getViewid(fragment.getActivity(), "kt_notic_blank", "drawable")));
                    fragment.noContentText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "cpp_stratey_fial", "string")));
                    fragment.noStrategyView.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.strategyView.setVisibility(View.GONE);
                fragment.noContentImage.setBackground(fragment.getActivity().getResources().getDrawable(AppUtils.getViewid(fragment.getActivity(), "ccp_icon_no_network", "drawable")));
                fragment.noContentText.setText(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(), "cpp_text_network_exception", "string")));
                fragment.noStrategyView.setVisibility(View.VISIBLE);
            }

        }
    }
}
