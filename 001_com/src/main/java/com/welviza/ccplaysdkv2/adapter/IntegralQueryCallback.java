/*
 * Handles the reward reply for a package installed from the list. When the error and result codes
 * are both "0" and a data object is present, it stores the "tointegral" total in CcpConfig and
 * sends message 111 to the fragment's handler. It then sets a row's status label to the claimed
 * text and shows a success toast.
 */
package com.welviza.ccplaysdkv2.adapter;

import com.welviza.ccplaysdkv2.CcpConfig;
import com.welviza.ccplaysdkv2.fragment.CcpIntegralFragment;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.CustomToast;
import com.valnetec.android.http.CCLog;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;

import org.json.JSONObject;

class IntegralQueryCallback implements StringCallback {
    final IntegralMessageCallback parent;

    IntegralQueryCallback(IntegralMessageCallback parent) {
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

                if ("".equals(obj) || obj == null) {
                    return;
                }

                String todaytointegral = obj.optString("tointegral");
                String takeintegral = obj.optString("integral");

                CcpConfig.currentIntegral = todaytointegral;

                CcpIntegralFragment.handler.sendEmptyMessage(111);

                // Writes through the adapter's viewHolder field, which is whichever row getView
                // bound last, not a row chosen by package.
                parent.adapter.viewHolder.state.setText(AppUtils.getResString
                        (parent.adapter.context, "ccp_minejf_integaled"));
                CustomToast.makeText(parent.adapter.context, "领取成功", 1).show();
            }
        }
    }
}
