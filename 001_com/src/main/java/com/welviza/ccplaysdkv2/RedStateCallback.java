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
			   Globals.integralState = jsonObject.optString("inst","0");//积分兑换
			   Globals.giftState = jsonObject.optString("gift","0");//礼包
			   Globals.announcementState = jsonObject.optString("anst","0");//公告
			   Globals.newAnnouncementState = jsonObject.optString("nest","0");//本日游戏是否有新公告 0：没有 1：有
			   
			   if("1".equals(Globals.newAnnouncementState)){
			    	if(SdkConfig.getInstance(owner.context).getForceOpen()){
						owner.attachFloatView(owner.containerLayout,"");
			    	}
			    }else{
			    	if("0".equals(Globals.announcementSwitch)){
			    		Globals.announcementState = "0";
			    	}
			    	if("0".equals(Globals.giftSwitch)){
			    		Globals.giftState = "0";
			    	}
			    	if("0".equals(Globals.integralSwitch)){
			    		Globals.integralState = "0";
			    	}
			    	if("1".equals(Globals.announcementState) || "1".equals(Globals.giftState) || "1".equals(Globals.integralState)){			
			    		if(SdkConfig.getInstance(owner.context).getForceOpen()){
			    			owner.attachFloatView(owner.containerLayout,"");
			    		}
			    	}else{		
			    	 	if(SdkConfig.getInstance(owner.context).getForceOpen()){
			    	 		owner.attachFloatView(owner.containerLayout,"");
			    		}
			     	}
			    }
			   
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
