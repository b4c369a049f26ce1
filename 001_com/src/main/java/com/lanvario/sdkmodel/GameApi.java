/*
 * Static request helpers for the red-state, announcement-list and configuration endpoints. Each
 * one builds its own parameter map and merges in device fields through DeviceInfo. It then hands a
 * ParamRequest for the endpoint URL to NetworkRequests. Replies come back asynchronously through a
 * dedicated ResultCallback subclass, which formats code and response into one string for the
 * caller.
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

public class GameApi {


	/**
	 * 请求 redState 接口
	 *
	 * @param anid
	 *            #anid
	 * @param appid
	 *            #aid
	 * @param channelid
	 *            #channelid
	 * @param strNew
	 *            #new
	 * @param strIn
	 *            #in
	 */
    public static void RedState(String anid, String appid, String channelid, String strNew, String strIn, final StringCallback resultCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("anid", anid);
        params.put("aid", appid);
        params.put("channelid", channelid);
        // The new and in values are sent unchanged under keys of the same names.
        params.put("new", strNew);
        params.put("in", strIn);
        // tac is the current time in whole seconds as a decimal string, because integer division
        // drops the milliseconds; for example, 12345 ms gives "12".
        params.put("tac", (System.currentTimeMillis() / 1000) + "");

        DeviceInfo.getInstance().setDeviceInfo(params);
        NetUtils.getURL(ApiEndpoint.redState);
        NetworkRequests.sendNetworkRequest(new ParamRequest(NetUtils.getURL(ApiEndpoint.redState), params), new RedStateCallback(resultCallback));
    }

    /**
	 * 该接口用户请求公告列表
	 */
    public static void annList(String anid, String aid, String channelid, final StringCallback resultCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("anid", anid);
        params.put("aid", aid);
        params.put("channelid", channelid);

        DeviceInfo.getInstance().setDeviceInfo(params);
        // The reply for this request is formatted by AnnListCallback.
        NetworkRequests.sendNetworkRequest(new ParamRequest(NetUtils.getURL(ApiEndpoint.annList), params), new AnnListCallback(resultCallback));
    }

    /**
	 * 获取配置信息
	 */
	public static void configuration(String aid, String channelid, final StringCallback resultCallback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", aid);
		params.put("channelid", channelid);

        DeviceInfo.getInstance().setDeviceInfo(params);
        // Configuration sends only aid, channelid and the device fields; the reply goes through
        // ConfigurationCallback.
        NetworkRequests.sendNetworkRequest(new ParamRequest(NetUtils.getURL(ApiEndpoint.configuration), params), new ConfigurationCallback(resultCallback));
	}

}
