/*
 * Handles the configuration response requested by FloatController.GetConfigInfo. On success with
 * non-empty data it copies the server switches into Globals and CcpConfig, then asks for the
 * red-dot state unless the floating switch is "0". When error is not "0" it asks for the red-dot
 * state with the old switch values. When res is not "0" or the data is empty it stops without a
 * request.
 */
package com.welviza.ccplaysdkv2;

import android.text.TextUtils;

import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;
import com.valnetec.android.http.CCLog;

import org.json.JSONObject;

class ConfigCallback implements StringCallback {
	final FloatController owner;

	ConfigCallback(FloatController owner) {
		this.owner = owner;
	}

	@Override
	public void onCallBack(String response) {
		CCLog.d(response+"");
	
		if ("0".equals(JsonResponseParser.getError(response))) {
			CCLog.d("lmn : annList error = "+ JsonResponseParser.getError(response));
			if ("0".equals(JsonResponseParser.getRes(response))) {
				CCLog.d(JsonResponseParser.getRes(response)+"");
				JSONObject jsonObject = JsonResponseParser.getJSonData(response);
				if(null == jsonObject || jsonObject.length() == 0){
					return;
				}
				
				// There is no default here: a missing key gives "", which is not "0" and so still
				// triggers the red-dot request, yet attachFloatView only attaches the ball for
				// "1".
				Globals.floatingSwitch = jsonObject.optString("floatingst");//悬浮球总开关（）
				Globals.interfaceSwitch = jsonObject.optString("interfacest", "0");//界面跳转总开关
				CcpConfig.announcementAuto = jsonObject.optString("annst", "0");//公告总开关（0：隐藏公告；1：展示公告）
				CcpConfig.giftbagAuto = jsonObject.optString("giftst", "0");//礼包总开关（0：隐藏礼包，1：展示礼包）
				CcpConfig.strategyAuto = jsonObject.optString("strategyst", "0");//攻略总开关（0：隐藏攻略；1：展示攻略）
				CcpConfig.customerServiceAuto = jsonObject.optString("servicest", "0");//客服总开关（0：隐藏客服，1：展示客服）
				CcpConfig.integralAuto = jsonObject.optString("integralst", "0");//我的=积分总开关（）（0：隐藏积分和徽章兑换；1：展示积分和徽章兑换）
				CcpConfig.appAuto = jsonObject.optString("cropromotest", "0");//头部宣传位开关(0:隐藏;1:展示)目  前与悬浮球一块使用
				// When all five section switches are "0", the promotion slot and the floating ball
				// are also turned off, which skips the red-dot request below.
				if(TextUtils.equals(CcpConfig.announcementAuto,"0") && TextUtils.equals(CcpConfig.giftbagAuto,"0")
						&&TextUtils.equals(CcpConfig.strategyAuto,"0") && TextUtils.equals(CcpConfig.customerServiceAuto,"0")
						&&TextUtils.equals(CcpConfig.integralAuto,"0")){
					CcpConfig.appAuto = "0";
					Globals.floatingSwitch = "0";
				}
				
				if (!TextUtils.equals(Globals.floatingSwitch,"0")) {
					owner.requestRedState();	
				}
			}
			return;
		}else{
			//请求失败也准许展示图标;
			owner.requestRedState();
		}
	}
}
