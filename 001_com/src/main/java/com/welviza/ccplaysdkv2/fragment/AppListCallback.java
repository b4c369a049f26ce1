/*
 * Handles the promoted-app list reply for CcpAppFragment. A reply with error and res both "0" and
 * a non-empty list does the following: it swaps the request view for the main layout, stores the
 * list on the fragment, refreshes install states and binds the list to a PromotionAdapter in
 * landscape or to promotionView in portrait. Every other outcome shows an error on netReqView
 * instead.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welviza.ccplaysdkv2.adapter.PromotionAdapter;
import com.welviza.ccplaysdkv2.model.CrossPromoteInfo;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;
import com.valnetec.android.http.CCLog;

import org.json.JSONObject;

class AppListCallback implements StringCallback {
	final CcpAppFragment fragment;
	AppListCallback(CcpAppFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onCallBack(String result) {
		// A reply arriving after the fragment has left its activity is dropped, since the steps
		// below need getActivity().
		if (fragment.isDetached() || fragment.getActivity() == null) {
			Log.d("CcpAppFragment", "CcpAppFragment.this.isDetached()");
			return;
		}
		
		CCLog.i("CcpAppFragment.cpList.callback:" + result);

		String error = JsonResponseParser.getError(result);
		if (TextUtils.equals("0", error)) {
			String res = JsonResponseParser.getRes(result);
			if (TextUtils.equals("0", res)) {
				JSONObject json = JsonResponseParser.getJSonData(result);
				CrossPromoteInfo promoteInfo = CrossPromoteInfo.parse(json);
				if (promoteInfo != null) {
					// The fragment's list is replaced before it is checked, so an empty reply also
					// clears the previous list.
					fragment.appList = promoteInfo.getPromoteList();
					if (fragment.appList != null && fragment.appList.size() != 0) {
						fragment.netReqView.onReqSucceed();
						fragment.netReqView.setVisibility(View.GONE);
						fragment.mainLayout.setVisibility(View.VISIBLE);
						// The base points line is rewritten only for a positive value; otherwise
						// the layout's existing text stays.
						if (promoteInfo.getBaseIntegral() > 0) {
							fragment.promoteText.setText(fragment.getActivity().getString(
									AppUtils.getViewId(fragment,"cpp_minejf_downloadintegral","string"),
									"" + promoteInfo.getBaseIntegral()));
						}
					} else {
						fragment.netReqView.onReqError(fragment.getActivity().getResources()
								.getString(AppUtils.getViewid(fragment.getActivity(),"ccp_app_fial","string")));
						// Message 18 is sent in both empty-list cases, and only when a handler is
						// set.
						if (fragment.messageHandler != null)
							fragment.messageHandler.sendEmptyMessage(18);
						return;
					}

					// updateAppStates runs before binding, so the adapter or view below receives
					// the list after it has changed.
					fragment.updateAppStates();

					if (!fragment.isPortrait()) {
						// A new adapter is built on each successful reply, and the click callback
						// is attached before it goes to the list view.
						fragment.adapter = new PromotionAdapter(fragment.getActivity(),
								fragment.appList);
						fragment.adapter.setOnClickListener(fragment.callback);
						fragment.listView.setAdapter(fragment.adapter);
					} else {
						if (fragment.promotionView != null) {
							fragment.promotionView.setOnClickListener(fragment.callback);
							fragment.promotionView.setData(fragment.appList);
						}
					}
				} else {
					fragment.mainLayout.setVisibility(View.GONE);

					fragment.netReqView.setVisibility(View.VISIBLE);
					fragment.netReqView.onReqError("推广数据获取失败");

					// When parsing fails, an older non-empty list keeps the generic failure text,
					// while no list at all swaps in the resource text and sends message 18.
					if (fragment.appList == null || fragment.appList.size() == 0) {
						fragment.netReqView.onReqError(fragment.getActivity().getResources()
								.getString(AppUtils.getViewid(fragment.getActivity(),"ccp_app_fial","string")));
						if (fragment.messageHandler != null)
							fragment.messageHandler
									.sendEmptyMessage(18);
					}
					return;
				}
			} else {
				fragment.mainLayout.setVisibility(View.GONE);
				fragment.netReqView.setVisibility(View.VISIBLE);
				fragment.netReqView.onReqError("推广数据获取失败");
				return;
			}
		} else {
			// An error code other than "0" is treated as a network failure, not a data failure.
			fragment.mainLayout.setVisibility(View.GONE);
			fragment.netReqView.setVisibility(View.VISIBLE);
			fragment.netReqView.onReqNetError();
			return;
		}
	}
}
