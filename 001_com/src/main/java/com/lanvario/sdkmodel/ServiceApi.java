/*
 * Requests the service list with aid, channelid and DeviceInfo's device fields. Unlike the other
 * helpers, it hands the reply to FormatCallbackAdapter instead of a dedicated ResultCallback
 * subclass.
 */
package com.lanvario.sdkmodel;

import java.util.HashMap;
import java.util.Map;

import com.lanvario.sdkmodel.callback.ApiEndpoint;
import com.lanvario.sdkmodel.callback.NetUtils;
import com.lanvario.sdkmodel.callback.NetworkRequests;
import com.lanvario.sdkmodel.callback.ParamRequest;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.DeviceInfo;

public class ServiceApi {

    /**
	 * 用来拉取服务列表
	 */
    public static void serviceList(String appid, String channelid, final StringCallback resultCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("aid", appid);
        params.put("channelid", channelid);

        DeviceInfo.getInstance().setDeviceInfo(params);
        NetworkRequests.sendNetworkRequest(new ParamRequest(NetUtils.getURL(ApiEndpoint.serviceList), params), new FormatCallbackAdapter(resultCallback));
    }

}
