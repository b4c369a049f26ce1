/*
 * Handles the server's reply to a gift-receive request made from CcpIntegralFragment, and from it
 * updates that fragment's views, the gift listener held by SdkConfig, and Analytics.
 * JsonResponseParser reads the reply's error code first, and the res code is looked at only when
 * the error is "0". Only error "0" together with res "0" counts as success. Failure paths pass the
 * whole reply to getGiftFailed and choose the layout and toast by code. The giftId, info and type
 * captured at construction are kept so RetryClickListener can repeat the same request.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;

import com.welviza.ccplaysdkv2.CcpConfig;
import com.welviza.ccplaysdkv2.interfaces.CCPGiftListener;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.Analytics;
import com.welviza.ccplaysdkv2.utils.CustomToast;
import com.welviza.ccplaysdkv2.utils.SdkConfig;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;
import com.valnetec.android.http.CCLog;

import org.json.JSONObject;

class AnnounceListCallback implements StringCallback {
	final CcpIntegralFragment fragment;
	/**
	 * Request arguments kept for the success payload, the analytics events and a retry through
	 * receiveGift.
	 */
	final String giftId, info, type;
	AnnounceListCallback(CcpIntegralFragment fragment, String giftId, String info, String type) {
		this.fragment = fragment;
		this.giftId = giftId;
		this.info = info;
		this.type = type;
	}

	@Override
	public void onCallBack(String paramString) {
		// A detached or removed fragment has no views to update, so the reply is dropped.
		if (fragment.isDetached() || !fragment.isAdded())
			return;
		// Runs for every reply that reaches an attached fragment, before any parsing and whatever
		// the outcome.
		fragment.scheduleMessageTimer();
		if ("0".equals(JsonResponseParser.getError(paramString))) {
			CCLog.d("jdoe : annList error = "
					+ JsonResponseParser.getError(paramString));
			if ("0".equals(JsonResponseParser.getRes(paramString))) {
				CCLog.d("jdoe : annList res = "
						+ JsonResponseParser.getRes(paramString));
				JSONObject data = JsonResponseParser
						.getJSonData(paramString);
				// A success reply with null or empty data changes nothing further: the loading
				// text, sections and listener are left as they were.
				if (data != null && data.length() != 0) {
					String integral = data.optString("integral");
					String cnt = data.optString("cnt");
					fragment.giftCount = cnt;
					fragment.contextText.setText(integral);
					// The integral string is also stored in the static CcpConfig.currentIntegral,
					// so code outside this fragment can read the new balance.
					CcpConfig.currentIntegral = integral;
					fragment.headView.setVisibility(View.VISIBLE);
					fragment.lineView.setVisibility(View.VISIBLE);
					fragment.scrollView.setVisibility(View.VISIBLE);
					fragment.loadingText.setText(AppUtils.getResString(fragment.getActivity(),
							"ccp_jifen_loding_texted_s"));
					// Event 2 in giftAnaly sends CCP_GIFT_RECE_SUCC; type "2" and page "1" are
					// passed as given.
					Analytics.giftAnaly(2, giftId + "", "2", "1", false);
					try {
						// The listener gets an object with the single key info holding the
						// captured info, not the server data. getGiftListener returns a no-op
						// default when none is set, and any exception is caught so the views
						// already updated stay as they are.
						JSONObject jSON = new JSONObject();
						jSON.put("info", info);
						SdkConfig sdkConfig=	SdkConfig.getInstance(fragment.getActivity());
						CCPGiftListener listener = sdkConfig.getGiftListener();
						listener.getGiftSuccess(jSON);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} else {
				// Parsing the reply again can throw JSONException; it is caught so the failure
				// text and layout below are still applied.
				try {
					// The failure callback gets the whole reply, which holds the res code.
					JSONObject jSON = new JSONObject(paramString);
					SdkConfig sdkConfig=	SdkConfig.getInstance(fragment.getActivity());
					CCPGiftListener listener = sdkConfig.getGiftListener();
					listener.getGiftFailed(jSON);
				} catch (Exception e) {
					e.printStackTrace();
				}
				fragment.loadingText.setText(AppUtils.getResString(fragment.getActivity(),
						"ccp_jifen_loding_texted_f"));
				// Event 3 sends CCP_GIFT_RECE_FAIL.
				Analytics.giftAnaly(3, giftId + "", "2", "1", false);
				// Res codes 115, 204 and 201 swap the content sections for the empty view with the
				// network-exception text; this path attaches no retry listener.
				if ("115".equals(JsonResponseParser.getRes(paramString))
						|| "204".equals(JsonResponseParser
								.getRes(paramString))
						|| "201".equals(JsonResponseParser
								.getRes(paramString))) {
					fragment.headView.setVisibility(View.GONE);
					fragment.lineView.setVisibility(View.GONE);
					fragment.scrollView.setVisibility(View.GONE);
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.emptyText.setText(fragment
							.getActivity()
							.getResources()
							.getString(
									AppUtils.getViewid(fragment.getActivity(),
											"cpp_text_network_exception",
											"string")));
				} else {
					// Res 206 keeps the sections visible and shows a two-part toast built from
					// ccp_intge_lack and ccp_down_game, while 207 shows ccp_no_greed. Any other
					// res code gets only the failure text and event above.
					if ("206"
							.equals(JsonResponseParser.getRes(paramString))) {
						fragment.headView.setVisibility(View.VISIBLE);
						fragment.lineView.setVisibility(View.VISIBLE);
						fragment.scrollView.setVisibility(View.VISIBLE);
						CustomToast
								.makeText(
										fragment.getActivity(),

										fragment.getActivity()
												.getResources()
												.getString(
														AppUtils.getViewid(
																fragment.getActivity(),
																"ccp_intge_lack",
																"string")),

										fragment.getActivity()
												.getResources()
												.getString(
														AppUtils.getViewid(
																fragment.getActivity(),
																"ccp_down_game",
																"string")),
										1).show();
					} else if ("207".equals(JsonResponseParser
							.getRes(paramString))) {
						CustomToast
								.makeText(
										fragment.getActivity(),
										fragment.getActivity()
												.getResources()
												.getString(
														AppUtils.getViewid(
																fragment.getActivity(),
																"ccp_no_greed",
																"string")),
										1).show();
						fragment.headView.setVisibility(View.VISIBLE);
						fragment.lineView.setVisibility(View.VISIBLE);
						fragment.scrollView.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			try {
				// The failure callback gets the whole reply, which holds the error code.
				JSONObject jSON = new JSONObject(paramString);
				SdkConfig sdkConfig=	SdkConfig.getInstance(fragment.getActivity());
				CCPGiftListener listener = sdkConfig.getGiftListener();
				listener.getGiftFailed(jSON);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A non-zero error code always ends on the empty view, unlike the res branch, where
			// the layout depends on the code.
			fragment.loadingText.setText(AppUtils.getResString(fragment.getActivity(),
					"ccp_jifen_loding_texted_f"));
			fragment.headView.setVisibility(View.GONE);
			fragment.lineView.setVisibility(View.GONE);
			fragment.scrollView.setVisibility(View.GONE);
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.emptyText
					.setText(fragment
							.getActivity()
							.getResources()
							.getString(
									AppUtils.getViewid(fragment.getActivity(),
											"cpp_text_network_exception",
											"string")));
			// Tapping the empty view repeats the same request with the stored giftId, type and
			// info; each such failure attaches a fresh listener.
			fragment.emptyView.setOnClickListener(new RetryClickListener(this));
		}
	}
}
