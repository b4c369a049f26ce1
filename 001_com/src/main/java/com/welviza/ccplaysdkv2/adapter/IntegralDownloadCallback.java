/*
 * Handles the server reply to a reward claim started by a row click. When the error and result
 * codes are both "0" and the data object is not empty, it stores the new total in CcpConfig, plays
 * the float on the clicked row and sends message 111 to the fragment's handler.
 */
package com.welviza.ccplaysdkv2.adapter;

import com.welviza.ccplaysdkv2.CcpConfig;
import com.welviza.ccplaysdkv2.fragment.CcpIntegralFragment;
import com.valnetec.android.http.CCLog;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;

import org.json.JSONObject;

class IntegralDownloadCallback implements StringCallback {
    final IntegralClickListener parent;

    IntegralDownloadCallback(IntegralClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCallBack(String response) {
        String error = JsonResponseParser.getError(response);
        if ("0".equals(error)) {
            CCLog.d("dev : annList error = " + JsonResponseParser.getError(response));

            String res = JsonResponseParser.getRes(response);
            if ("0".equals(res)) {
                CCLog.d("dev : annList res = " + JsonResponseParser.getRes(response));

                JSONObject obj = JsonResponseParser.getJSonData(response);
                // A null or empty data object ends the callback before any state changes.
                if (obj == null || obj.length() == 0) {
                    return;
                }
                // optString yields "" for a missing key, so a reply without "integral" animates
                // the bare text "+".
                String todaytointegral = obj.optString("tointegral");
                String takeintegral = obj.optString("integral");

                CcpConfig.currentIntegral = todaytointegral;

                //显示积分动画
                parent.adapter.showIntegral(parent.position, takeintegral);
                CcpIntegralFragment.handler.sendEmptyMessage(111);
            }
        }
    }
}
