/*
 * Receives WeChat's callbacks in an activity and forwards pay results to the plugin as a broadcast
 * limited to this package. Both a first launch and a redelivered intent are passed to
 * WechatSdk.msgApi, which dispatches to onResp.
 */
package com.valnetec.iap.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valnetec.iap.sdk.WechatSdk;
import com.valnetec.iap.util.LogTag;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class PayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires WechatSdk.initialize to have set msgApi first.
        WechatSdk.msgApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback.
        setIntent(intent);
        WechatSdk.msgApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogTag.debug("onPayFinish, errCode = %d, errReason = %s", resp.errCode, resp.errStr);

        // 5: response to a WeChat pay request
        if (resp.getType() == 5) {
            Intent intent = new Intent(WechatSdk.ACTION_PAY);
            // setPackage restricts delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            final Bundle bundle = new Bundle();
            bundle.putInt("errCode", resp.errCode);
            bundle.putString("errStr", resp.errStr);
            intent.putExtras(bundle);
            sendBroadcast(intent);
            // Closes once a pay result is forwarded; other response types leave the activity open.
            finish();
        }
    }
}
