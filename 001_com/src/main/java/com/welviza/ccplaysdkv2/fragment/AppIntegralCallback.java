/*
 * Handles the server reply to a point claim for one promoted app. When error and res are both "0",
 * it parses the points, posts the total to CcpIntegralFragment's handler and plays a gain
 * animation at the tapped row with the current points.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.os.Bundle;
import android.os.Message;

import com.welviza.ccplaysdkv2.model.Integral;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;

import org.json.JSONObject;

class AppIntegralCallback implements StringCallback {
	final PromoteItemClickListener owner;
	final int position;

	AppIntegralCallback(PromoteItemClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onCallBack(String result) {
		String error = JsonResponseParser.getError(result);
		String res = JsonResponseParser.getRes(result);
		// Any other reply, including one whose points fail to parse, is dropped without feedback.
		if ("0".equals(error) && "0".equals(res)) {
			JSONObject obj = JsonResponseParser.getJSonData(result);
			Integral mintegral = Integral.parse(obj);
			if (mintegral != null) {
				Message msg = new Message();
				Bundle bun = new Bundle();
				// Receivers read the total from the "app_jf" key as a string.
				bun.putString("app_jf", mintegral.getTotalIntegral() + "");
				msg.setData(bun);
				CcpIntegralFragment.handler.sendMessage(msg);

				int integral = mintegral.getCurrentIntegral();

				// The animation goes to the list adapter in landscape and to promotionView in
				// portrait, matching where AppListCallback bound the data.
				if (!owner.appFragment.isPortrait()) {
					if (owner.appFragment.adapter != null)
						owner.appFragment.adapter.showAnimation(position, integral);
				} else {
					owner.appFragment.promotionView.showAnimation(position, integral);
				}

			}
		}
	}
}
