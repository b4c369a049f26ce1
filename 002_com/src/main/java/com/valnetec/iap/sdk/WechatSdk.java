/*
 * Runs WeChat in-app payments for a plugin. execute handles "do_payment" in one of two ways: it
 * creates a new server order, or it resumes an order whose id was cached in SharedPreferences
 * named after the item code. Server replies are turned into a PayReq stored in the req field and
 * passed to callPay, and executePay sends whatever req holds through the shared msgApi. When
 * WeChat reports back, onPayResult clears the cached order and asks the server for the order's
 * final state before reporting success or failure. The itemCode field links these steps, so
 * execute must set it before payOnline or onPayResult run.
 */
package com.valnetec.iap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import com.valnetec.iap.ItemException;
import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.NetConstants;
import com.valnetec.iap.framework.PluginArgs;
import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.payment.IPaymentResult;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.http.OnResponseListener;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WechatSdk extends SdkPlugin {
    /**
     * Static so that PayEntryActivity can reach the same API instance. It stays null until
     * initialize runs, and every use in this document dereferences it without a check.
     */
    public static IWXAPI msgApi;
    private static final String APP_ID = "AppId";
    private static final String WX_CONFIG = "WXConfig";
    /**
     * Request built from the latest server order. The HTTP callbacks write it and executePay reads
     * it, so it must be assigned before payment runs.
     */
    private PayReq req;
    /**
     * Item being bought. It also names the SharedPreferences file that holds that item's pending
     * order id.
     */
    private String itemCode;

    protected void initialize(Activity activity) {
        super.initialize(activity);
        // Created with a null app id; the configured id is registered separately just below.
        msgApi = WXAPIFactory.createWXAPI(activity, null);
        try {
            // Any registration failure is swallowed, including a missing config value, so
            // initialization still completes. sendPayReq registers the order's app id again before
            // each send.
            msgApi.registerApp(getAppId());
        } catch (Exception e) {
        }
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    protected void executePay(boolean needAuthorizeUI, PluginArgs args) throws Exception {
        // Sends whatever req holds. req is assigned only in the NOTPAY and prepayment-success
        // callbacks, each just before they call callPay.
        sendPayReq(req);
    }

    /**
     * Returns true only for "do_payment", and false for any other method name. The payment outcome
     * is reported asynchronously through setPayFail and the pay callbacks, not through this return
     * value.
     */
    @Override
    protected boolean execute(String methodName, PluginArgs args, Object extra)
            throws Exception {
        boolean ret = true;
        if (methodName.equals("do_payment")) {
            // Both checks must pass; otherwise the payment fails with NO_WX_APP.
            if (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI()) {
                itemCode = args.getString("itemCode");
                String orderId = ccInc.getSharedPreferences(activity, itemCode, "order_id");
                // With no cached order for this item, a fresh prepayment is made. Otherwise the
                // cached order is queried first, so a still-open order can be reused instead of
                // creating another.
                if (TextUtils.isEmpty(orderId)) {
                    payOnline(args);
                } else {
                    ccInc.getHttpUtil().GET(NetConstants.getNewServerIp(activity), "/weixin/query/" + orderId, null, new OnResponseListener() {
                        @Override
                        public void onResponse(int statusCode, Map<String, String> headers, String response) {
                            try {
                                JSONObject payRsp = new JSONObject(response);
                                String resultCode = getJsonDataSafed(payRsp, "resultCode");
                                String orderState = getJsonDataSafed(payRsp, "orderState");
                                String desc = getJsonDataSafed(payRsp, "desc");

                                if (resultCode.equals("FAIL")) {
                                    setPayFail(desc);
                                } else if (resultCode.equals("SUCCESS")) {
                                    // A closed order (expired, paid or failed) is not paid again.
                                    // For example, a cached order reporting "EXPIRED" has its
                                    // cache cleared and leads to a new payOnline.
                                    if (orderState.equals("EXPIRED")
                                            || (orderState.equals("SUCCESS"))
                                            || (orderState.equals("FAIL"))) {
                                        SharedPreferences sp = ccInc.getActivity().getSharedPreferences(
                                                itemCode, Context.MODE_PRIVATE);
                                        // commit() writes synchronously, so the stale id is gone
                                        // before payOnline may save a new one in the same
                                        // preferences file.
                                        sp.edit().clear().commit();
                                        payOnline(args);
                                    } else if (orderState.equals("NOTPAY")) {
                                        // NOTPAY means the cached order is still open. Its nested
                                        // orderInfo is rebuilt into req and paid again under the
                                        // same orderId, and a missing orderInfo fails the payment.
                                        if (!payRsp.has("orderInfo")) {
                                            setPayFail("orderInfo is null");
                                            return;
                                        }
                                        JSONObject orderInfo = payRsp.getJSONObject("orderInfo");
                                        req = genPayReq(orderInfo);
                                        callPay(false, orderId, args);
                                    } else {
                                        setPayFail(IPaymentResult.Status.EXCEPTION, "Illegal orderState: " + orderState);
                                    }
                                } else {
                                    setPayFail(IPaymentResult.Status.EXCEPTION, "Illegal resultCode: " + resultCode);
                                }
                            } catch (Exception e) {
                                setPayFail(IPaymentResult.Status.EXCEPTION, "Illegal response: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Map<String, String> headers, String errorResponse) {
                            setPayFail(IPaymentResult.Status.EXCEPTION, "http error: " + errorResponse);
                        }
                    });
                }
            } else {
                setPayFail(IPaymentResult.Status.NO_WX_APP, "\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
            }
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Reads the errCode extra, the key PayEntryActivity puts into its broadcast. Codes 0 and -1
     * both lead to a server query, which decides the result. -2 is reported as a cancel. Any other
     * code, a null intent or null extras reports nothing.
     */
    @Override
    protected void onPayResult(Context context, Intent intent) {
        LogTag.debug("onPayResult(): " + intent);
        Bundle data = null;
        int errCode;
        if (null != intent) {
            data = intent.getExtras();
            if (null != data) {
                // getInt returns 0 when the key is absent, so a missing code also takes the query
                // path.
                errCode = data.getInt("errCode");
                switch (errCode) {
                    case 0:
                    case -1: {
                        // The cached order id is dropped before the query, so the next do_payment
                        // starts a fresh order whatever the query returns.
                        SharedPreferences sp = activity.getSharedPreferences(
                                itemCode, Context.MODE_PRIVATE);
                        sp.edit().clear().commit();
                        // The query uses getCustomOrderId(), because the cached id was just
                        // cleared.
                        ccInc.getHttpUtil().GET(NetConstants.getNewServerIp(activity), "/weixin/query/" + getCustomOrderId(), null, new OnResponseListener() {
                            @Override
                            public void onResponse(int statusCode, Map<String, String> headers, String response) {
                                try {
                                    JSONObject payRsp = new JSONObject(response);
                                    String resultCode = getJsonDataSafed(payRsp, "resultCode");
                                    String orderState = getJsonDataSafed(payRsp, "orderState");
                                    String desc = getJsonDataSafed(payRsp, "desc");

                                    if (resultCode.equals("FAIL")) {
                                        setPayFail(desc);
                                    } else if (resultCode.equals("SUCCESS")) {
                                        // Only SUCCESS and FAIL are final here. NOTPAY or any
                                        // other state is reported as an EXCEPTION failure.
                                        if ((orderState.equals("SUCCESS"))) {
                                            setPaySuccess();
                                        } else if (orderState.equals("FAIL")) {
                                            setPayFail(desc);
                                        } else {
                                            setPayFail(IPaymentResult.Status.EXCEPTION, "Illegal orderState: " + orderState);
                                        }
                                    } else {
                                        setPayFail(IPaymentResult.Status.EXCEPTION, "Illegal resultCode: " + resultCode);
                                    }
                                } catch (Exception e) {
                                    setPayFail(IPaymentResult.Status.EXCEPTION, "Illegal response: " + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Map<String, String> headers, String errorResponse) {
                                setPayFail(IPaymentResult.Status.EXCEPTION, "http error: " + errorResponse);
                            }
                        });
                        break;
                    }
                    case -2: {
                        setPayCancel();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies the seven fields WeChat needs for a pay request, reading each with getJsonDataSafed.
     * The package field comes from "vpackage" and the timestamp from lowercase "timestamp". The
     * same reader serves both the prepayment response and a cached order's orderInfo.
     */
    private PayReq genPayReq(JSONObject info) throws Exception {
        LogTag.info("call genPayReq(): " + info);
        PayReq req = new PayReq();
        // 以下内容必须字段
        req.appId = getJsonDataSafed(info, "appId");
        req.partnerId = getJsonDataSafed(info, "partnerId");
        req.prepayId = getJsonDataSafed(info, "prepayId");
        req.packageValue = getJsonDataSafed(info, "vpackage");
        req.nonceStr = getJsonDataSafed(info, "nonceStr");
        req.timeStamp = getJsonDataSafed(info, "timestamp");
        req.sign = getJsonDataSafed(info, "sign");
        return req;
    }

    private void sendPayReq(PayReq req) throws Exception {
        // The order's app id must equal the configured one. On a mismatch the payment fails
        // instead of WeChat being opened.
        if (req.appId.equals(getAppId())) {
            LogTag.info("call sendPayReq()");
            msgApi.registerApp(req.appId);
            msgApi.sendReq(req);
        } else {
            setPayFail(IPaymentResult.Status.EXCEPTION, "Illegal appId: " + req.appId);
        }
    }

    /**
     * Reads AppId from the WXConfig section of the plugin's SDK config, and may throw
     * ItemException.
     */
    private String getAppId() throws ItemException {
        return getSdkConfigParam(WX_CONFIG, APP_ID);
    }

    /**
     * Builds a prepayment request from app, device and item data, and POSTs it as JSON to
     * /weixin/prepayment. itemCode is sent both as itemCode and as payCode.
     */
    private void payOnline(final PluginArgs args) throws Exception {
        LogTag.info("call payOnline(): " + args);
        JSONObject postBodyJson = new JSONObject();
        putJsonDataSafed(postBodyJson, "uid", ccInc.getUid());
        putJsonDataSafed(postBodyJson, "appId", ccInc.getAppInfo().getAppId());
        putJsonDataSafed(postBodyJson, "appVersion", ccInc.getAppInfo().getAppVersion());
        putJsonDataSafed(postBodyJson, "appChannel", ccInc.getAppInfo().getAppChannel());
        putJsonDataSafed(postBodyJson, "proxyChannel", ItemMapping.getPaySDKChannel(itemCode, getPluginType()));
        putJsonDataSafed(postBodyJson, "itemCode", itemCode);
        putJsonDataSafed(postBodyJson, "payCode", itemCode);
        putJsonDataSafed(postBodyJson, "payType", getPluginType());
        String province = ccInc.getAppInfo().getProvince();
        // A null province is sent as "-1".
        putJsonDataSafed(postBodyJson, "province", province == null ? "-1" : province);
        putJsonDataSafed(postBodyJson, "operator", ccInc.getOperator());
        putJsonDataSafed(postBodyJson, "extension", args.getString("cpParam"));
        putJsonDataSafed(postBodyJson, "ipAddress", ccInc.getLogCollector().getBiInfoProxy().deviceInfo().getIpAddress());
        putJsonDataSafed(postBodyJson, "tradeType", "APP");
        putJsonDataSafed(postBodyJson, "expireInterval", "5");
        putJsonDataSafed(postBodyJson, "packageName", activity.getPackageName());
        // sign is the uppercase hex MD5 of the app's first signing certificate; see getSign.
        String sign = getSign(activity);
        putJsonDataSafed(postBodyJson, "sign", sign);
        ccInc.getHttpUtil().POST(NetConstants.getNewServerIp(activity), "/weixin/prepayment", "application/json", postBodyJson.toString(), new OnResponseListener() {
            @Override
            public void onResponse(int statusCode, Map<String, String> headers, String response) {
                try {
                    JSONObject payRsp = new JSONObject(response);

                    String resultCode = getJsonDataSafed(payRsp, "resultCode");
                    String desc = getJsonDataSafed(payRsp, "desc");
                    String orderId = getJsonDataSafed(payRsp, "orderId");

                    Map<String, String> sp = new HashMap<String, String>();
                    // The id is saved before resultCode is checked, so an order returned with FAIL
                    // is still cached and will be queried on the next attempt.
                    if (!TextUtils.isEmpty(orderId)) {
                        sp.put("order_id", orderId);
                        ccInc.saveSharedPreferences(activity, itemCode, sp);
                    }
                    if (resultCode.equals("FAIL")) {
                        setPayFail(desc);
                    } else if (resultCode.equals("SUCCESS")) {
                        // Here the pay fields sit at the top level of the response, unlike the
                        // nested orderInfo in the query reply.
                        req = genPayReq(payRsp);
                        callPay(false, orderId, args);
                    } else {
                        setPayFail(IPaymentResult.Status.EXCEPTION, "Illegal resultCode: " + resultCode);
                    }
                } catch (Exception e) {
                    setPayFail(IPaymentResult.Status.EXCEPTION, "Illegal response: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, String errorResponse) {
                setPayFail(IPaymentResult.Status.EXCEPTION, "http error: " + errorResponse);
            }
        });
    }

    /**
     * Only signs[0] from GET_SIGNATURES is hashed, so an app signed by several certificates is
     * identified by the first alone.
     */
    private String getSign(Context context) throws Exception {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature[] signs = packageInfo.signatures;
        Signature sign = signs[0];
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(sign.toByteArray());
        byte[] digest = md.digest();
        return toHex(digest);
    }

    private String toHex(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            // %02x formats a byte as two lowercase hex digits, treating negatives as unsigned. For
            // example, 0x0A gives "0a" and (byte)-1 gives "ff".
            buffer.append(String.format("%02x", b[i]));
        }
        // The result is uppercased, so a 16-byte MD5 digest becomes 32 uppercase hex characters.
        return buffer.toString().toUpperCase();
    }
}
