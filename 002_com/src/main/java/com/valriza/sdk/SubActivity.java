/*
 * Bridges a gateway channel's payment command to the Alipay flow. It reads a serialized parameter
 * map from its launch intent, copies four string fields into a ProductInfo, and starts payment
 * through PayHelper. The listener turns success, failure and cancel into result codes 0, 1 and 2.
 * Each code is broadcast under PBSdk.ACTION_PAY to this app's own package, and the activity then
 * closes itself.
 */
package com.valriza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ck.android.app.PayHelper;
import com.ck.android.app.PaymentResultListener;
import com.ck.android.app.ProductInfo;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.SerializableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 对于网关渠道，下发支付指令后，需要启动一个Activity，用于调用指定渠道第三方Sdk的支付界面
 * 
 */
public class SubActivity extends Activity {

    /**
     * Reads the payment parameters from the "pb_pay_map" extra and starts the Alipay flow at once
     * on first creation only;
     * a missing intent or map throws instead of showing an empty screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            throw new IllegalArgumentException("intent is null");
        }
        SerializableMap sMap = (SerializableMap) intent
                .getParcelableExtra("pb_pay_map");
        if (sMap == null) {
            throw new IllegalArgumentException("SerializableMap is null");
        }

        Map<String, Object> map = sMap.getMap();
        // A non-null saved state means the activity is being recreated, so skipping pay here
        // avoids starting a second payment for the same order.
        if (savedInstanceState == null) {
            pay(map);
        }
    }

    private void pay(Map<String, Object> map) {
        LogTag.debug("[SubActivity] startAlipay...");
        HashMap<String, String> map2 = new HashMap<String, String>();
        // Each value is cast to String, so a non-string entry throws ClassCastException, while an
        // absent key just stores null.
        map2.put("money", (String) map.get("money"));
        map2.put("product_name", (String) map.get("product_name"));
        map2.put("product_desc", (String) map.get("product_desc"));
        map2.put("app_order_id", (String) map.get("app_order_id"));
        ProductInfo info = new ProductInfo(map2);
        PayHelper helper = new PayHelper(this);
        helper.startAliPay(info, payListener);
    }

    PaymentResultListener payListener = new PaymentResultListener() {

        @Override
        public void PaymentSuccess(String content, int payType, String money) {
            callPayCallback(0);
        }

        @Override
        public void PaymentFail() {
            callPayCallback(1);
        }

        @Override
        public void PaymentCancel() {
            callPayCallback(2);
        }
    };

    /**
     * 支付完成后，返回支付结果
     * 
     * @param type
     */
    private void callPayCallback(int type) {
        Intent intent2 = new Intent(PBSdk.ACTION_PAY);
        // Restricting the broadcast to this package keeps the payment result from being delivered
        // to receivers in other apps.
        intent2.setPackage(getPackageName());
        Bundle res = new Bundle();
        res.putInt("payresult", type);
        intent2.putExtras(res);
        this.sendBroadcast(intent2);
        this.finish();
    }
}
