/*
 * Sends the strategy request for an app id and channel to the strategy URL of the current server
 * type, and formats the reply for the listener.
 */
package com.lanvario.sdkmodel;

import com.lanvario.sdkmodel.callback.ApiEndpoint;
import com.lanvario.sdkmodel.callback.NetUtils;
import com.lanvario.sdkmodel.callback.NetworkRequests;
import com.lanvario.sdkmodel.callback.ParamRequest;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class StrategyApi {

	/** 策略的请求 */
	public static void stratUrl(String appId, String channel,
			StringCallback resultListener) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("aid", appId);
		map.put("channelid", channel);

		// DeviceInfo gets the map before the request is built, so whatever it adds is sent as
		// well.
		DeviceInfo.getInstance().setDeviceInfo(map);

		ParamRequest request = new ParamRequest(
				NetUtils.getURL(ApiEndpoint.strategrUrl), map);

		NetworkRequests.sendNetworkRequest(request,
				new StrategyCallbackAdapter(resultListener));
	}

}
