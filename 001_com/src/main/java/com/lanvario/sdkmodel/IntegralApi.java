/*
 * Static helpers for the points-list and points-gift claim endpoints. Each builds a parameter map
 * of aid, channelid and any extra key, and adds device fields through DeviceInfo. It then sends
 * the map with NetworkRequests, and the reply comes back through a ResultCallback subclass as one
 * formatted string.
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

public class IntegralApi {


    /**
     * 该接口用于拉取积分列表
     */
    public static void integralList(String appid, String channelid, final StringCallback resultCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("aid", appid);
        params.put("channelid", channelid);

        DeviceInfo.getInstance().setDeviceInfo(params);
        // The list reply is formatted by IntegralListCallback.
        NetworkRequests.sendNetworkRequest(new ParamRequest(NetUtils.getURL(ApiEndpoint.integralList), params), new IntegralListCallback(resultCallback));
    }

    /**
     * 该接口用于领取积分礼品
     *
     * @param msgid
     *            #giftid
     */
    public static void receiveGiftInteg(String appid, String channelid, String msgid, final StringCallback resultCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // As in GiftApi.receiveGift, the caller's msgid travels under giftid, but the request goes
        // to the receiveGiftInteg endpoint.
        params.put("giftid", msgid);
        params.put("aid", appid);
        params.put("channelid", channelid);

        DeviceInfo.getInstance().setDeviceInfo(params);
        NetworkRequests.sendNetworkRequest(new ParamRequest(NetUtils.getURL(ApiEndpoint.receiveGiftInteg), params), new ReceiveGiftIntegCallback(resultCallback));
    }
}
