/*
 * Handles the gift bag list reply for CcpGiftbagFragment. With error and res both "0", it stores
 * the gifts and the user's points, shows the points and posts them to CcpIntegralFragment's
 * handler. It then binds a GiftBagAdapter or shows an empty-list error, and finally calls
 * updateLobbyEntry. A non-zero res or error shows a server or network error instead.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welviza.ccplaysdkv2.adapter.GiftBagAdapter;
import com.welviza.ccplaysdkv2.model.GiftBagResponse;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;
import com.valnetec.android.http.CCLog;

import org.json.JSONObject;

class GiftbagCallback implements StringCallback {
	final CcpGiftbagFragment fragment;
	GiftbagCallback(CcpGiftbagFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onCallBack(String result) {
		// A reply after the fragment has gone is dropped, since later steps need getActivity().
		if (fragment.isDetached() || !fragment.isAdded()) {
    		return;
    	}
		
		CCLog.i("CcpGiftbagFragment.requestGiftBags.onCallback:" + result);
         
        String error = JsonResponseParser.getError(result);
        if (TextUtils.equals("0", error)) {
        	String res = JsonResponseParser.getRes(result);
            if (TextUtils.equals("0", res)) {
            	JSONObject json = JsonResponseParser.getJSonData(result);
                GiftBagResponse response = GiftBagResponse.parse(json);
                // The points from the reply are kept in lastClickTime, which ReceiveGiftCallback
                // later overwrites with the balance after a claim.
                fragment.gifts = response.getGiftBaglist();
                fragment.lastClickTime = response.getIntegral();
                fragment.integralText.setText(fragment.lastClickTime + "");
                
                Message msg = new Message();
				Bundle bun = new Bundle();
				// The "app_jf" key carries the points as a string, the same key
				// AppIntegralCallback uses.
				bun.putString("app_jf", fragment.lastClickTime + "");
				msg.setData(bun);
				CcpIntegralFragment.handler.sendMessage(msg);
                CCLog.i("CcpGiftbagFragment.requestGiftBags.size:" + (fragment.gifts == null ? "为空" : fragment.gifts.size()));
                
                // An empty or missing list is shown as an error, but the points display above has
                // already been updated.
                if (fragment.gifts == null || fragment.gifts.size() == 0) {
                	fragment.netReqView.setVisibility(View.VISIBLE);
                	fragment.mainLayout.setVisibility(View.GONE);
            		fragment.netReqView.onReqError(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(),"ccp_giftbag_fial","string")));
                } else{
                    fragment.netReqView.onReqSucceed();
                    fragment.netReqView.setVisibility(View.GONE);
                    fragment.mainLayout.setVisibility(View.VISIBLE);
                    // The adapter is rebuilt on each reply and gets itemClickListener before being
                    // attached to the list view.
                    fragment.adapter = new GiftBagAdapter(fragment.getActivity(), fragment.gifts);
                    fragment.adapter.setOnClickListener(fragment.itemClickListener);
                    fragment.giftListView.setAdapter(fragment.adapter);
                }
                fragment.updateLobbyEntry();
                
            } else {//应答err
            	// A non-zero res keeps the previous gifts and points and shows the network
            	// exception text.
            	fragment.mainLayout.setVisibility(View.GONE);
        		fragment.netReqView.onReqError(fragment.getActivity().getResources().getString(AppUtils.getViewid(fragment.getActivity(),"cpp_text_network_exception","string")));
            }
        } else {//网络不通
            // A non-zero error leaves the layouts as they were and switches netReqView to its
            // network error state.
            fragment.netReqView.onReqNetError();
        }
	}
	
}
