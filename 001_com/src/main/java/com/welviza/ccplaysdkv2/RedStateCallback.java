/*
 * Handles the red-dot response requested by FloatController.requestRedState and decides whether
 * and how the ball is attached, only while SdkConfig's forceOpen is set. A new announcement today
 * attaches with "1". Otherwise a red dot in any enabled section attaches with "2", and no red dot
 * attaches with "". A failed response also attaches with "", while empty data returns without
 * attaching. After that step, an interfaceSwitch of "1" opens CCPActivity directly.
 */
package com.welviza.ccplaysdkv2;

import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;
import com.valnetec.android.http.CCLog;

import org.json.JSONObject;

class RedStateCallback implements StringCallback{
	final FloatController owner;
	RedStateCallback(FloatController owner){
		this.owner = owner;
	}
	@Override
    public void onCallBack(String response) {
    	if ("0".equals(JsonResponseParser.getError(response))) {
			CCLog.d("lmn : annList error = "+ JsonResponseParser.getError(response));
			if ("0".equals(JsonResponseParser.getRes(response))) {
				CCLog.d(JsonResponseParser.getRes(response)+"");
				JSONObject jsonObject = JsonResponseParser.getJSonData(response);
				if(null == jsonObject || jsonObject.length() == 0){
					return;
				}
			   CcpConfig.integralRed = jsonObject.optString("inst","0");//积分兑换
			   CcpConfig.littleBearOpen = jsonObject.optString("gift","0");//礼包
			   CcpConfig.redAnnouncement = jsonObject.optString("anst","0");//公告
			   Globals.newAnnouncementState = jsonObject.optString("nest","0");//本日游戏是否有新公告 0：没有 1：有
			   
			   if("1".equals(Globals.newAnnouncementState)){
			    	if(SdkConfig.getInstance(owner.context).getForceOpen()){
						owner.attachFloatView(owner.containerLayout,"1");
			    	}
			    }else{
			    	// Red dots of sections that the configuration disabled are cleared first; for
			    	// example, anst "1" with annst "0" does not count toward the "2" case.
			    	if("0".equals(CcpConfig.announcementAuto)){
			    		CcpConfig.redAnnouncement = "0";
			    	}
			    	if("0".equals(CcpConfig.giftbagAuto)){
			    		CcpConfig.littleBearOpen = "0";
			    	}
			    	if("0".equals(CcpConfig.integralAuto)){
			    		CcpConfig.integralRed = "0";
			    	}
			    	if("1".equals(CcpConfig.redAnnouncement) || "1".equals(CcpConfig.littleBearOpen) || "1".equals(CcpConfig.integralRed)){			
			    		if(SdkConfig.getInstance(owner.context).getForceOpen()){
			    			owner.attachFloatView(owner.containerLayout,"2");
			    		}
			    	}else{		
			    	 	if(SdkConfig.getInstance(owner.context).getForceOpen()){
			    	 		owner.attachFloatView(owner.containerLayout,"");
			    		}
			     	}
			    }
			   
			   // openActivity does nothing unless attachFloatView created a ball, which in turn
			   // needs the floating switch to be "1".
			   if("1".equals(Globals.interfaceSwitch) && SdkConfig.getInstance(owner.context).getForceOpen()){
				   owner.openActivity();
			   }
			}else{
				if(SdkConfig.getInstance(owner.context).getForceOpen()){
					owner.attachFloatView(owner.containerLayout,"");
				}
			}
		}else{
			if(SdkConfig.getInstance(owner.context).getForceOpen()){
				owner.attachFloatView(owner.containerLayout,"");
			}
		}

	}
}
