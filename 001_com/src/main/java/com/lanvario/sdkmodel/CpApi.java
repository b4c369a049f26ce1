/*
 * Static request helpers, each for one server endpoint. Each helper fills a fresh parameter map
 * with its own keys and then adds device fields through DeviceInfo. It sends the map to the URL
 * that NetUtils builds for the matching ApiEndpoint. Calls return at once, and the reply reaches
 * the caller's StringCallback later through a per-endpoint ResultCallback subclass. That subclass
 * merges the code and response into one formatted string.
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

public class CpApi {

    /**
     * 用来拉取CP列表信息
     */
    public static void cpList(String appid, String channelid, final StringCallback resultCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("aid", appid);
        params.put("channelid", channelid);

        // Device fields go into the same map after the call-specific keys, so any key DeviceInfo
        // also sets replaces the value put above. They must be added before the ParamRequest is
        // built.
        DeviceInfo.getInstance().setDeviceInfo(params);
        NetworkRequests.sendNetworkRequest(new ParamRequest(NetUtils.getURL(ApiEndpoint.cpList), params), new CpListCallback(resultCallback));
    }

    /**
     * 该接口用于获取游戏积分
     */
    public static void getIntegra(String appid, String channelid, String strPackage,
                                  final StringCallback resultCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // gpackage carries the package string exactly as the caller gave it; noticeServer sends it
        // under the same key.
        params.put("gpackage", strPackage);
        params.put("aid", appid);
        params.put("channelid", channelid);

        DeviceInfo.getInstance().setDeviceInfo(params);
        NetworkRequests.sendNetworkRequest(new ParamRequest(NetUtils.getURL(ApiEndpoint.getIntegra), params), new IntegraCallback(resultCallback));
    }

    /**
     * 通知服务器（dwdGame 接口）
     */
    public static void noticeServer(String appid, String channelid, String strPackage, final StringCallback resultCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gpackage", strPackage);
        params.put("aid", appid);
        params.put("channelid", channelid);

        DeviceInfo.getInstance().setDeviceInfo(params);
        // The request goes to the dwdGame endpoint rather than one named after this method, and
        // its reply is handled by NoticeCallback.
        NetworkRequests.sendNetworkRequest(new ParamRequest(NetUtils.getURL(ApiEndpoint.dwdGame), params), new NoticeCallback(resultCallback));
    }
}
