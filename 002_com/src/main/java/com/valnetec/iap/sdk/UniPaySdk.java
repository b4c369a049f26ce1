/*
 * Connects a Unicom pay SDK, reached through the Utils singleton, to the SdkPlugin framework.
 * execute stores payMode and chooses offline or online. Online first gets an order id from the
 * payment server. executePay then calls Utils pay or payOnline, and one shared listener maps
 * results. After an online success, while reporting is on, a signed XML billing record is built
 * with UniXmlParser and posted. doMonthlyPayment runs a separate subscription flow through
 * PayMonthCallback, which confirms the order with a server URL. onMessage takes over exit and
 * more-apps only while reporting.
 */
package com.valnetec.iap.sdk;

import android.app.Activity;
import android.util.Log;

import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.NetConstants;
import com.valnetec.iap.OnExitListener;
import com.valnetec.iap.PayProxy;
import com.valnetec.iap.framework.PluginArgs;
import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.payment.IPaymentResult;
import com.valnetec.iap.payment.PaymentManager;
import com.valnetec.iap.payment.SubSdkPayResultCallback;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.MonthlyPayUtility;
import com.valnetec.iap.util.http.OnResponseListener;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UniPaySdk extends SdkPlugin {
    /**
     * Keys into the "UniPayOfflineConfig" section, read by getUniPayOfflineChannel and
     * getUniPayOfflineCpId.
     */
    private static final String UNIPAY_CHANNEL = "Channel";

    private static final String UNIPAY_CPID = "CpId";

    private static final String UNIPAY_OFFLINE_CONFIG = "UniPayOfflineConfig";

    private static final String PAY_CODE = "payCode";

    private static final String SERVICE_ID = "serviceId";

    /**
     * save the current payMode
     */
    private int payMode;

    /**
     * Serves both branches of executePay. flag 1 is success, 2 failure and 3 cancel; any other
     * flag leaves the result unset.
     */
    Utils.UnipayPayResultListener mUnipayPayResultListener = new Utils.UnipayPayResultListener() {
        // The callback of payOnline and pay
        @Override
        public void PayResult(String paycode, int flag, int flag2, String desc) {
            if (PayProxy.inTestMode()) {
                LogTag.debug("PayResult(): paycode=" + paycode + ", flag=" + flag + ", flag2=" + flag2 + ", desc=" + desc);
            }

            if (flag == 1) {
                setPaySuccess(desc);

                // send fake billing data for online payments
                if (payMode == 1
                        && inReporting()) {
                    sendFakeRequest();
                }
            } else if (flag == 2) {
                setPayFail(desc);
            } else if (flag == 3) {
                setPayCancel();
            }
        }
    };

    @Override
    protected void initialize(Activity activity) {
        super.initialize(activity);
        // Only queries and logs whether the Utils singleton is initialized; no init call is made
        // here.
        Utils instance = Utils.getInstances();
        LogTag.debug("Utils isInit: " + instance.isInit());

    }

    @Override
    public String getVersion() {
        return "4.5.0L2111B0720";
    }

    private String getUniPayOfflineChannel() throws Exception {
        return getSdkConfigParam(UNIPAY_OFFLINE_CONFIG, UNIPAY_CHANNEL);
    }

    private String getUniPayOfflineCpId() throws Exception {
        return getSdkConfigParam(UNIPAY_OFFLINE_CONFIG, UNIPAY_CPID);
    }

    /**
     * Sends fixed field values plus the current custom order id as one XML record. No response
     * listener is passed, so the server's answer is ignored.
     */
    private void sendFakeRequest() {
        Map<String, String> map = new HashMap<String, String>();

        map.put(UniXmlParser.TAG_ORDER_ID, getCustomOrderId());
        map.put(UniXmlParser.TAG_ORDER_TIME, "20130619144435");
        map.put(UniXmlParser.TAG_CP_ID, "YOUR_CP_ID");
        map.put(UniXmlParser.TAG_APP_ID, "YOUR_APP_ID");
        map.put(UniXmlParser.TAG_FID, "2000000032");
        map.put(UniXmlParser.TAG_CONSUME_CODE, "000000000002");
        map.put(UniXmlParser.TAG_PAY_FEE, "100");
        map.put(UniXmlParser.TAG_PAT_TYPE, "0");
        map.put(UniXmlParser.TAG_HRET, "0");
        map.put(UniXmlParser.TAG_STATUS, "0");
        map.put(UniXmlParser.TAG_SIGN_MSG, "0");

        // createXml writes the record to "uni_info.xml" through the XmlParser base class; the body
        // is then read back as a string.
        UniXmlParser xmlParser = new UniXmlParser(activity, UniXmlParser.FILENAME);
        xmlParser.createXml(map);
        String xmlBody = xmlParser.getXmlBody();
        if (PayProxy.inTestMode()) {
            LogTag.debug("xml body: \n" + xmlBody);
        }

        // The file only serves to produce the body, so it is deleted once a body exists. With a
        // null body the file stays and the POST still goes out with that null body.
        if (xmlBody != null) {
            File f = xmlParser.getXmlFile();
            if (f != null && f.exists()) {
                f.delete();
            }
        }

        ccInc.getHttpUtil().POST(NetConstants.getNewServerIp(activity), "/unicom/syn/billing", "application/xml", xmlBody,
                null);
    }

    @Override
    public void doMonthlyPayment(String payinfo, String type, String desc, SubSdkPayResultCallback callback) {
        try{
            JSONObject obj=new JSONObject(desc);
            JSONObject obj_payinfo=new JSONObject(payinfo);
            String paycode=getJsonDataSafed(obj_payinfo, PAY_CODE);
            String orderId=getJsonDataSafed(obj, "orderId");

            Log.i("MonthlyPay", "Unicom doMonthlyPay and type is " + type);
            // Type "1" calls payOnline with "0" and type "0" calls it with "1". Any other numeric
            // type starts nothing and never calls the callback.
            if(Integer.valueOf(type) == 1){
                Utils.getInstances().payOnline(activity, paycode,"0",orderId, new PayMonthCallback(desc, callback));
            }else if(Integer.valueOf(type) == 0){
                Utils.getInstances().payOnline(activity, paycode,"1",orderId, new PayMonthCallback(desc, callback));
            }
        }catch (Exception e){
            callback.payFail(e.toString());
        }

    }


    /**
     * Ignores paycode and always reports 0.
     */
    public int queryMonthly(String paycode) {
        return 0;
    }


    @Override
    protected boolean execute(String actionId, PluginArgs args, Object callback) throws Exception {
        boolean ret = false;

        if (actionId.equals("do_payment")) {
            // Stored in the field before the switch, so the result listener sees the mode of this
            // payment.
            payMode = Integer.valueOf(args.getString("payMode"));


            // Unlike PBSdk, there is no network-dependent mode: only 1 goes online and every other
            // value pays offline.
            switch (payMode) {
                case 0:
                    payOffline(args);
                    break;

                case 1:
                    payOnline(args);
                    break;

                default:
                    payOffline(args);
                    break;
            }

            ret = true;
        }


        return ret;
    }

    @Override
    protected void executePay(boolean online, PluginArgs args) throws Exception {
        if (online) {
            Utils.getInstances().payOnline(activity, getSdkParam(PAY_CODE), "0", getCustomOrderId(), mUnipayPayResultListener);
        } else {
            Utils.getInstances().pay(activity, getSdkParam(PAY_CODE), getCustomOrderId(), mUnipayPayResultListener);
        }
    }

    private void payOffline(PluginArgs args) throws Exception {
        // Offline order ids are generated locally with argument 24, where PBSdk uses 14.
        String orderId = generateWeakOrderId(24);

        callPay(false, orderId, args);
    }

    /**
     * Sends the same fields as PBSdk.payOnline plus MAC address, IP address, serviceId and
     * payChannel. The order is paid only after the server returns an orderId.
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
        putJsonDataSafed(jo, "payCode", getSdkParam(PAY_CODE));
        putJsonDataSafed(jo, "province", ccInc.getAppInfo().getProvince());
        putJsonDataSafed(jo, "operator", ccInc.getOperator());
        putJsonDataSafed(jo, "payType", getPluginType());
        putJsonDataSafed(jo, "imei", ccInc.getTelephonyUtility().getTelephonyInfo().getImei());

        // necessary extra info
        putJsonDataSafed(jo, "macAddress", ccInc.getLogCollector().getBiInfoProxy()
                .deviceInfo().getMac());
        putJsonDataSafed(jo, "ipAddress", ccInc.getLogCollector().getBiInfoProxy()
                .deviceInfo().getIpAddress());
        putJsonDataSafed(jo, "serviceId", getSdkParam(SERVICE_ID));
        // The channel comes from the offline config section; if it is missing, the exception
        // leaves this method before any request is sent.
        putJsonDataSafed(jo, "payChannel", getUniPayOfflineChannel());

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

    @Override
    public void onPause(boolean multitasking, Activity activity) {
        // Forwards activity lifecycle to the SDK singleton; onResume below mirrors this.
        Utils.getInstances().onPause(activity);
    }

    @Override
    public void onResume(boolean multitasking, Activity activity) {
        Utils.getInstances().onResume(activity);
    }

    @Override
    public Object onMessage(String id, Object data) {
        if (inReporting()) {
            if (id.equals("do_exit") && data instanceof OnExitListener) {
                exit((OnExitListener) data);
                return true;
            }

            else if (id.equals("more_apps")) {
                moreApps();
                return true;
            }
        }
        return super.onMessage(id, data);
    }

    private void exit(final OnExitListener callback) {
        // Posted to the UI thread, so exit returns before the user answers the exit prompt.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.getInstances().exitSDK(activity, new Utils.UnipayExitListener() {

                    @Override
                    public void onConfirmExit() {
                        // Only confirmation ends the activity; on cancel the OnExitListener is
                        // never called.
                        ccInc.endActivity(callback);
                    }

                    @Override
                    public void onCancelExit() {
                        // NOTE: cancel should do nothing
                    }
                });
            }
        });
    }

    private void moreApps() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Utils.getInstances().moreGame(activity);
            }
        });
    }

    /**
     * An inner class that reads the outer activity and ccInc. mDesc is the JSON order description
     * from doMonthlyPayment, while the desc parameter of PayResult is the SDK's own text.
     */
    public class PayMonthCallback implements Utils.UnipayPayResultListener {
        private String mDesc;
        private SubSdkPayResultCallback mCallback;

        PayMonthCallback(String desc, SubSdkPayResultCallback callback) {
            this.mDesc = desc;
            this.mCallback = callback;
        }
        @Override
        public void PayResult(String paycode, int flag, int flag2, String desc) {

            if (flag == 1) {
                // Success is reported before the order is confirmed, so a later confirm failure
                // does not change what the caller was told.
                mCallback.paySuccess();

                // Writes user-identify data to "order_status_file.xml" on every successful monthly
                // payment, before mDesc is parsed.
                MonthlyPayUtility.writeUserIdentifyToSD(activity, "order_status_file.xml");
                try {
                    JSONObject obj = new JSONObject(mDesc);
                    String uid=obj.getString("uid");
                    String orderId=obj.getString("orderId");
                    String packageId=obj.getString("packageId");
                    String itemId=obj.getString("itemId");
                    String bossItemId=obj.getString("bossItemId");
                    // getString throws if any of the six keys is missing; the catch below swallows
                    // it, and no confirm request is sent.
                    String confirmUrl=obj.getString("confirmUrl");

                    JSONObject json = new JSONObject();
                    putJsonDataSafed(json, "uid", uid);
                    putJsonDataSafed(json, "packageId", packageId);
                    putJsonDataSafed(json, "orderId", orderId);
                    putJsonDataSafed(json, "itemId", itemId);
                    putJsonDataSafed(json, "bossItemId", bossItemId);

                    // The confirm body repeats uid, packageId, orderId, itemId and bossItemId from
                    // the order description; confirmUrl is used as the full target.
                    ccInc.getHttpUtil().POST(confirmUrl, "application/json", json.toString(),
                            new OnResponseListener() {

                                @Override
                                public void onFailure(int statusCode, Map<String, String> headers, String errorResponse) {
                                    Log.e("MonthlyPay", "Confirm package response is err");
                                    return;
                                }

                                @Override
                                public void onResponse(int statusCode, Map<String, String> headers, String response) {

                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        String result = getJsonDataSafed(obj, "result");
                                        // getString throws when "message" is absent; the exception
                                        // is swallowed and nothing is logged.
                                        String message = obj.getString("message");
                                        LogTag.info("Confirm result is %s and the message is %s", result, message);
                                        Log.i("MonthlyPay", "Confirm package response is " +result +" and the message is " + message);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                } catch (Exception e) {

                }

            } else if (flag == 2) {
                mCallback.payFail(desc);
            } else if (flag == 3) {
                mCallback.payCancel();
            }

        }
    }

}
