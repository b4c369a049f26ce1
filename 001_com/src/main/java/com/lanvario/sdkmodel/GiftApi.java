/*
 * Static helpers for the gift-list and gift-claim endpoints. Each builds a parameter map, adds
 * device fields through DeviceInfo and sends it with NetworkRequests. The answer reaches the
 * caller through GiftListCallback or ReceiveGiftCallback, which log the raw reply before
 * formatting it.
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

public class GiftApi {


    /**
     * 该接口用于拉取礼包列表
     */
    public static void giftList(String appid, String channelid, final StringCallback resultCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("aid", appid);
        params.put("channelid", channelid);

        DeviceInfo.getInstance().setDeviceInfo(params);
        NetworkRequests.sendNetworkRequest(new ParamRequest(NetUtils.getURL(ApiEndpoint.giftList), params), new GiftListCallback(resultCallback));
    }

    /**
     * 该接口用于领取礼品
     *
     * @param msgid
     *            #giftid
     */
    public static void receiveGift(String appid, String channelid, String msgid, final StringCallback resultCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The caller's msgid is sent under the key giftid.
        params.put("giftid", msgid);
        params.put("aid", appid);
        params.put("channelid", channelid);

        DeviceInfo.getInstance().setDeviceInfo(params);
        // The claim result is logged and formatted by ReceiveGiftCallback before the caller sees
        // it.
        NetworkRequests.sendNetworkRequest(new ParamRequest(NetUtils.getURL(ApiEndpoint.receiveGift), params), new ReceiveGiftCallback(resultCallback));
    }

}
