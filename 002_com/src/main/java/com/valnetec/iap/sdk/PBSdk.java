/*
 * Plugs a PB payment SDK into the SdkPlugin framework. initialize starts the SDK with credentials
 * read from the "PBSDKConfig" section. execute picks an offline or online path from payMode. The
 * online path first asks the payment server for an order id. Both paths reach callPay, and
 * executePay then opens SubActivity with a map of price, product texts and order id. onPayResult
 * turns the SDK's integer result into success, failure or cancel.
 */
package com.valnetec.iap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ck.android.app.InitHelper;
import com.ck.android.app.InitResultListener;
import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.framework.PluginArgs;
import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.payment.IPaymentResult;
import com.valnetec.iap.payment.PaymentManager;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.SerializableMap;
import com.valriza.sdk.SubActivity;

import org.json.JSONObject;

/**
 * Keeps no payment state of its own: order ids and results go through the inherited SdkPlugin
 * helpers.
 */
public class PBSdk extends SdkPlugin {
    /**
     * Key names inside the "PBSDKConfig" section and the plain SDK params; the app id is read from
     * "PBKey" and the secret from "PBID".
     */
    private static final String PB_SDK_APPID = "PBKey";
    private static final String PB_SDK_SECRET = "PBID";
    private static final String PB_NAME = "pbname";
    private static final String PB_DESC = "pbdesc";
    private static final String PB_SDK_CONFIG = "PBSDKConfig";

    // internal fields
    private InitHelper helper;

    @Override
    protected void initialize(Activity activity) {
        super.initialize(activity);
        helper = new InitHelper(activity);
        // Both config lookups throw Exception, so a missing credential skips initSDK and is only
        // logged, and initialize still returns normally.
        try {
            // The init outcome is only logged, and nothing here waits for it, so execute can run
            // before the SDK reports success or failure.
            helper.initSDK(getPBAppId(), getPBSecret(), new InitResultListener() {

                @Override
                public void InitSuccess() {

                    LogTag.info("PB InitSuccess");
                }

                @Override
                public void InitFail() {

                    LogTag.info("PB InitFail");
                }
            });
        } catch (Exception e) {
            LogTag.error("PB error: ", e);
        }
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    private String getPBAppId() throws Exception {
        return getSdkConfigParam(PB_SDK_CONFIG, PB_SDK_APPID);
    }

    private String getPBSecret() throws Exception {
        return getSdkConfigParam(PB_SDK_CONFIG, PB_SDK_SECRET);
    }

    /**
     * Handles only "do_payment" and returns false for any other action; a missing or non-numeric
     * payMode throws from Integer.valueOf to the caller.
     */
    @Override
    protected boolean execute(String actionId, PluginArgs args, Object callback) throws Exception {
        boolean ret = false;

        if (actionId.equals("do_payment")) {
            int payMode = Integer.valueOf(args.getString("payMode"));
            String cpParam = args.getString("cpParam");

            // payMode 0 pays offline, 1 pays online, and 2 chooses at run time; any other value
            // falls back to offline.
            switch (payMode) {
                case 0:

                    payOffline(args);
                    break;

                case 1:

                    payOnline(args);
                    break;

                case 2:

                    // For example, payMode 2 with an active network but an empty cpParam still
                    // pays offline, because both conditions must hold for the server path.
                    if (ccInc.isActiveNetwork() && !TextUtils.isEmpty(cpParam)) {
                        payOnline(args);
                    } else {
                        payOffline(args);
                    }
                    break;

                default:
                    payOffline(args);
                    break;
            }

            // True means the request was dispatched; the online result arrives later through the
            // PayOnlineListener.
            ret = true;
        }

        return ret;
    }

    @Override
    protected void onPayResult(Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                int responseCode = bundle.getInt("payresult");

                switch (responseCode) {
                    case 0:
                        setPaySuccess();
                        break;

                    case 1:
                        setPayFail();
                        break;

                    case 2:
                        setPayCancel();
                        break;

                    default:
                        break;
                }
            }
        }

    }

    @Override
    protected void executePay(boolean isPayOnline, PluginArgs args) throws Exception {
        SerializableMap serializableMap = new SerializableMap();
        // itemPrice is divided by 100 and turned into text, so "150" becomes "1.5" and "100"
        // becomes "1.0".
        String display = String.valueOf((Double.valueOf(args.getString("itemPrice")) / 100.0));
        serializableMap.put("money", display);
        serializableMap.put("product_name", getSdkParam(PB_NAME));
        serializableMap.put("product_desc", getSdkParam(PB_DESC));
        serializableMap.put("app_order_id", getCustomOrderId());
        Intent intent = new Intent(activity, SubActivity.class);
        intent.putExtra("pb_pay_map", serializableMap);
        activity.startActivity(intent);
    }

    private void payOffline(PluginArgs args) throws Exception {
        // Offline payments get a locally generated order id with no server round trip.
        String orderId = generateWeakOrderId(14);

        callPay(false, orderId, args);
    }

    /**
     * Collects app, device and item data into a JSON body. The order is paid only after the
     * payment server answers with an orderId, and a failed request ends the payment as EXCEPTION.
     */
    private void payOnline(final PluginArgs args) throws Exception {
        final JSONObject jo = new JSONObject();
        final String itemCode = args.getString("itemCode");
        putJsonDataSafed(jo, "uid", ccInc.getUid());
        putJsonDataSafed(jo, "appId", ccInc.getAppInfo().getAppId());
        putJsonDataSafed(jo, "appVersion", ccInc.getAppInfo().getAppVersion());
        putJsonDataSafed(jo, "appChannel", ccInc.getAppInfo().getAppChannel());
        putJsonDataSafed(jo, "proxyChannel", ItemMapping.getPaySDKChannel(itemCode, getPluginType()));
        putJsonDataSafed(jo, "itemCode", itemCode);
        // payCode is filled from the "pbname" SDK param, the same value shown as product_name in
        // executePay.
        putJsonDataSafed(jo, "payCode", getSdkParam(PB_NAME));
        putJsonDataSafed(jo, "province", ccInc.getAppInfo().getProvince());
        putJsonDataSafed(jo, "operator", ccInc.getOperator());
        putJsonDataSafed(jo, "payType", getPluginType());
        putJsonDataSafed(jo, "imei", ccInc.getTelephonyUtility().getTelephonyInfo().getImei());

        // put cpParam into the extension
        putJsonDataSafed(jo, "extension", args.getString("cpParam"));

        ccInc.getPaymentManager().payOnline(itemCode, jo, new PaymentManager.PayOnlineListener() {

            @Override
            public void onSuccess(JSONObject response) {

                String orderId = getJsonDataSafed(response, "orderId");

                callPay(true, orderId, args);
            }

            @Override
            public void onFailed(String response) {
                setPayFail(IPaymentResult.Status.EXCEPTION, "http request fail: " + response);
            }
        });
    }
}
