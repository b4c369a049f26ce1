/*
 * Handles the reply to a gift claim for the gift at a fixed list position. The claim counts as a
 * success only when error and res are "0", the points parse and the gift is still in the
 * fragment's list. Success updates the points, passes the gift's description to the SDK gift
 * listener and refreshes the list, while failure calls the listener with null. Both outcomes send
 * an analytics event and show a result text that is hidden three seconds later.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.text.TextUtils;

import com.welviza.ccplaysdkv2.model.GiftBag;
import com.welviza.ccplaysdkv2.model.GiftItem;
import com.welviza.ccplaysdkv2.model.IntegralInfo;
import com.welviza.ccplaysdkv2.utils.Analytics;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.SdkConfig;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;
import com.valnetec.android.http.CCLog;

import org.json.JSONObject;

//获取礼包结果回调
class ReceiveGiftCallback implements StringCallback {
	final CcpGiftbagFragment fragment;
	final int position;
	
	ReceiveGiftCallback(CcpGiftbagFragment fragment, int position){
		this.fragment=fragment;
		this.position=position;
	}

	@Override
	public void onCallBack(String result) {
		CCLog.i("CcpGiftbagFragment.requestReceiveGiftBag.onCallback:" + result);
         
        boolean isErrOrRes = false;//true：领取失败，false：领取成功
        String error =JsonResponseParser.getError(result);
        if (TextUtils.equals("0", error)) {
        	String res = JsonResponseParser.getRes(result);
            if (TextUtils.equals("0", res)) {
            	JSONObject json = JsonResponseParser.getJSonData(result);
                IntegralInfo info = IntegralInfo.parse(json);
                if (info != null) {
                	// The list may have been reloaded or emptied since the tap, so the position is
                	// checked before use.
                	if(fragment.gifts==null||position>=fragment.gifts.size()||fragment.gifts.get(position)==null){
                		CCLog.i("CcpGiftbagFragment.requestReceiveGiftBag.giftList is empty");
                    	isErrOrRes = true;
                	}else{
                		GiftItem item = (GiftItem)fragment.gifts.get(position);
		            	if (item.getNeededIntegral()==0) {//代表一次性领取
		            		  item.setCanObtain(false);    
		            		  
		            	}
		                // The balance after the claim replaces lastClickTime and the shown points,
		                // and updateLobbyEntry then uses the new value.
		                fragment.lastClickTime = info.getIntegal();           
		                fragment.integralText.setText(info.getIntegal()+"");
		                fragment.updateLobbyEntry();
		                
		                JSONObject giftdata = ((GiftItem)fragment.gifts.get(position)).getDescJsonObject();
		                SdkConfig.getInstance(fragment.getActivity()).getGiftListener().getGiftSuccess(giftdata);
		                
		                fragment.adapter.notifyDataSetChanged();
                	}
                } else {
                	CCLog.i("CcpGiftbagFragment.requestReceiveGiftBag.parse is null");
                	isErrOrRes = true;
                }
            }else{
            	isErrOrRes = true;
            }
        }else{
        	isErrOrRes = true;
        }
        
        // The bounds are checked again because the failure paths can reach here with an invalid
        // position.
        if(fragment.gifts != null && position<fragment.gifts.size() && fragment.gifts.get(position) != null){
        	GiftItem item = (GiftItem)fragment.gifts.get(position);
        	// A failed claim sends type 3 and a successful one type 2. Gifts costing points report
        	// "2" as the third argument, other GiftBag items report "3" for a day gift or "1", and
        	// anything else sends no event.
        	int type = isErrOrRes ? 3 : 2;
        	if(item.getNeededIntegral() > 0){
        		Analytics.giftAnaly(type, "" + item.getId(), "2", "2", false);
        	}else if(item instanceof GiftBag){
        		GiftBag bag = (GiftBag) item;
        		Analytics.giftAnaly(type, "" + bag.getId(), bag.isDayGift() ? "3" : "1", "2", false);
        	}
        }
       
        if (!isErrOrRes) {//领取成功
        	fragment.stateText.setText(AppUtils.getResString(fragment.getActivity(), "ccp_giftbag_receive_succ"));
        } else{//领取失败
        	fragment.stateText.setText(AppUtils.getResString(fragment.getActivity(), "ccp_giftbag_receive_fail"));
        	     
            
            SdkConfig.getInstance(fragment.getActivity()).getGiftListener().getGiftFailed(null);
        }

        //3秒后隐藏信息框
        fragment.stateText.postDelayed(new HideGiftViewRunnable(this), 3 * 1000);
	}
}
