/*
 * Connects a carrier payment SDK (EgamePay) to the plugin framework. initialize starts the SDK,
 * and execute routes "do_payment" to an offline path (local order id) or an online path (order id
 * fetched first from the payment manager); both paths then call callPay. Outcomes of SDK payments
 * made by executePay arrive in mEgamePayListener and become setPaySuccess, setPayFail or
 * setPayCancel. doMonthlyPayment is a separate subscription flow: it reports to its own callback
 * and, on success, posts a confirmation to a server. Numeric SDK error codes are turned into text
 * through the shared sErrorMap, and lifecycle, exit, more-apps and about requests are forwarded to
 * the SDK, with its UI work posted to the UI thread.
 */
package com.valnetec.iap.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.util.Log;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.OnExitListener;
import com.valnetec.iap.framework.PluginArgs;
import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.payment.IPaymentResult;
import com.valnetec.iap.payment.PaymentManager;
import com.valnetec.iap.payment.SubSdkPayResultCallback;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.MonthlyPayUtility;
import com.valnetec.iap.util.http.OnResponseListener;
import com.valnetec.iap.xml.CCPStringXmlParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EgameSdk extends SdkPlugin {
    public static final String EGAME_PRICE = "price";
    /**
     * Keys for per-item SDK parameters; EGAME_ALIAS is read with getSdkParam to get the item alias
     * sent to the SDK.
     */
    public static final String EGAME_ALIAS = "alias";
    public static final String EGAME_DESC = "desc";
    
    /**
     * Static table from SDK failure codes to readable descriptions, shared by both pay listeners;
     * a code not listed maps to null.
     */
    private static final Map<Integer, String> sErrorMap = new HashMap<Integer, String>();
    
    static {
        sErrorMap.put(-2, "未获得到实例,init重复调用,或与pay方法调用间隔过短");
        sErrorMap.put(-10, "外部SDK无法读取,检查工程及打好的apk的assets/egame文件夹内是否缺少文件");
        sErrorMap.put(-11, "打开输出文件错误,外部SDK无法解包");
        sErrorMap.put(-12, "MD5校验错误");
        sErrorMap.put(-13, "文件拷贝错误");
        sErrorMap.put(-14, "无法初始化实例");
        sErrorMap.put(-100, "Activity对象为空");
        sErrorMap.put(-101, "feeInfo.dat计费文件未找到或者数据读取异常");
        sErrorMap.put(-102, "无法读取应用包名信息");
        sErrorMap.put(-103, "应用信息校验失败,请检查包名及app_name是否和申报一致");
        sErrorMap.put(-104, "非电信用户");
        sErrorMap.put(-105, "道具别名错误");
        sErrorMap.put(-106, "计费金额错误");
        sErrorMap.put(-108, "无可用计费通道");
        sErrorMap.put(-200, "初始化失败,无法进行计费");
        sErrorMap.put(-201, "计费回调对象为空");
        sErrorMap.put(-202, "计费道具别名错误");
        sErrorMap.put(-203, "渠道ID数据异常");
        sErrorMap.put(-204, "SERVICE_CODE数据异常");
        sErrorMap.put(-205, "自定义参数格式异常");
        sErrorMap.put(-206, "计费方法调用过快");
        sErrorMap.put(-207, "计费短信发送失败,检查手机及卡");
        sErrorMap.put(-208, "包月计费userId字段为空");
        sErrorMap.put(-209, "第3方支付失败,请检查对应第3方资源及manifest中相关注册是否遗漏,以及检查是否混淆");
        sErrorMap.put(-300, "获取计费流水号网络异常");
        sErrorMap.put(-301, "获取计费流水号数据异常,检查open平台游戏状态是否正常");
    }
    

    @Override
    protected void initialize(Activity activity) {
        // The base class setup runs before EgamePay.init receives the same activity.
        super.initialize(activity);
        EgamePay.init(activity);        
    }

    @Override
    public String getVersion() {
        return "4.2.9";
    }

    @Override
    public int queryMonthly(String pluginCodes) {
        return 0;
    }
    
    /**
     * Reads orderId and account from desc and the required alias from payInfo, then starts a
     * monthly charge whose results go to callback through a PayMonthCallback that also keeps desc
     * for the later confirmation.
     */
    public void doMonthlyPayment(String payInfo, String moneyFee, String desc, SubSdkPayResultCallback callback) {
        LogTag.info("Go here do month payment");
        try {
            JSONObject pay= new JSONObject(desc);
            JSONObject dataInfo = new JSONObject(payInfo);
            String alias = dataInfo.getString("alias");
            Log.e("MonthlyPay", "the alias is " + alias);
            String orderId = getJsonDataSafed(pay, "orderId");
            Log.e("MonthlyPay", "the orderId is " + orderId);
            String userId = getJsonDataSafed(pay, "account");
            // A missing or empty account fails at once without calling the SDK.
            if (userId==null || userId.equals("")) {
                callback.payFail("no account inform");
                return;
            }
            
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("toolsAlias", alias);
            // The order id travels as cpParams, the same key the online path uses for its order
            // id.
            params.put("cpParams", orderId);
            params.put("userId", userId);
            EgamePay.pay(ccInc.getActivity(), params, new PayMonthCallback(desc, callback));
        } catch (JSONException e) {
            // A malformed payInfo or desc, or a missing alias, fails the monthly payment.
            callback.payFail(e.toString());
        }
    }
    
    /**
     * Relays the SDK outcome of one monthly payment to its callback and, on success, confirms the
     * order with a server.
     */
    public class PayMonthCallback implements EgamePayListener{
        private String mDesc;
        private SubSdkPayResultCallback mCallback;
        
        PayMonthCallback(String desc, SubSdkPayResultCallback callback) {
            mDesc = desc;
            mCallback = callback;
        }
        
        @Override
        public void payCancel(Map<String, String> arg0) {
            mCallback.payCancel();
        }

        @Override
        public void payFailed(Map<String, String> params, int errorInt) {
            String error = null;
            try {
                // The description is prefixed with the code; for example an unknown code -999
                // produces "-999:null".
                error = sErrorMap.get(errorInt);
            } catch (Exception e) {
            }
            
            mCallback.payFail(errorInt + ":" + error);
        }

        @Override
        public void paySuccess(Map<String, String> arg0) {
            // Success is reported before the confirmation request is sent, so the callback never
            // waits for or depends on the server's answer.
            mCallback.paySuccess();

            // Records a marker through MonthlyPayUtility in order_status_file.xml before the
            // confirmation is sent.
            MonthlyPayUtility.writeUserIdentifyToSD(ccInc.getActivity(), "order_status_file.xml");
            try {
                JSONObject pay= new JSONObject(mDesc);
                String uid = getJsonDataSafed(pay, "uid");
                String orderId = getJsonDataSafed(pay, "orderId");
                String packageId = getJsonDataSafed(pay, "packageId");
                String itemId = getJsonDataSafed(pay, "itemId");
                String bossItemId = getJsonDataSafed(pay, "bossItemId");
                // confirmUrl in desc names the endpoint; uid, packageId, orderId, itemId and
                // bossItemId are copied from desc into the posted JSON body.
                String url = getJsonDataSafed(pay, "confirmUrl");
                JSONObject json = new JSONObject();
                putJsonDataSafed(json, "uid", uid);
                putJsonDataSafed(json, "packageId", packageId);
                putJsonDataSafed(json, "orderId", orderId);
                putJsonDataSafed(json, "itemId", itemId);
                putJsonDataSafed(json, "bossItemId", bossItemId);
                ccInc.getHttpUtil().POST(url, "application/json", json.toString(), new OnResponseListener() {

                    @Override
                    public void onFailure(int statusCode,
                            Map<String, String> headers,
                            String errorResponse) {
                        Log.e("MonthlyPay", "Confirm package response is err");
                        // A failed confirmation is reported through the plugin's own result path
                        // with the HTTP status, separately from mCallback.
                        setPayFail(IPaymentResult.Status.EXCEPTION,"http status code: " + statusCode);
                    }

                    @Override
                    public void onResponse(int statusCode,
                            Map<String, String> headers, String response) {
                        // The response is only logged; result and message do not change any
                        // payment outcome, and parse errors are ignored.
                        try {
                            JSONObject json =new JSONObject(response);
                            String result = getJsonDataSafed(json, "result");
                            String message = json.getString("message");
                            LogTag.info("Confirm result is %s and the message is %s", result, message);
                            Log.i("MonthlyPay", "Confirm package response is " + result + " and the message is " + message);
                        } catch (Exception e) {
                        }
                    }
                    
                });
            } catch (Exception e) {
            }
        }
    }
    
    public EgameSdk() {
        
    }
    
    @Override
    protected boolean execute(String action, PluginArgs args, Object callback) throws Exception {
        // Only "do_payment" is handled; any other action returns false.
        boolean handled = false;
        if (action.equals("do_payment")) {
            // payMode "1" selects the online path, while "0" or any other number selects offline;
            // a missing or non-numeric value throws NumberFormatException to the caller.
            int payMode = Integer.valueOf(args.getString("payMode"));
            switch(payMode) {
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
            
            handled = true;
        }
        
        return handled;
    }
    
    /**
     * Builds the SDK request and hands results to mEgamePayListener. Online requests send
     * itemPrice divided by 100 with integer division (for example "650" gives "6") and the custom
     * order id as cpParams. Offline requests send only the configured alias.
     */
    protected void executePay(boolean online, PluginArgs args) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        if(online) {
            params.put("toolsPrice", String.valueOf((Integer.valueOf(args.getString("itemPrice")) / 100)));
            params.put("cpParams", this.getCustomOrderId());
        } else {
            params.put("toolsAlias", this.getSdkParam(EGAME_ALIAS));
        }
        
        EgamePay.pay(ccInc.getActivity(), params, mEgamePayListener);
    }
    
    private void payOffline(PluginArgs args) throws Exception {
        // No server request is made offline; the order id comes from generateWeakOrderId(-1).
        String orderId = generateWeakOrderId(-1);
        callPay(false, orderId, args);
    }
    
    private void payOnline(final PluginArgs args) throws Exception {
        // Collects app, channel, province, operator, IMEI and item details into the order request;
        // the SDK is only reached once the payment manager answers.
        JSONObject params = new JSONObject();
        String itemCode = args.getString("itemCode");
        putJsonDataSafed(params, "uid", ccInc.getUid());
        putJsonDataSafed(params, "appId", ccInc.getAppInfo().getAppId());
        putJsonDataSafed(params, "appVersion", ccInc.getAppInfo().getAppVersion());
        putJsonDataSafed(params, "appChannel", ccInc.getAppInfo().getAppChannel());
        putJsonDataSafed(params, "proxyChannel", ItemMapping.getPaySDKChannel(itemCode, this.getPluginType()));
        putJsonDataSafed(params, "itemCode", itemCode);
        putJsonDataSafed(params, "payCode", this.getSdkParam(EGAME_ALIAS));
        putJsonDataSafed(params, "province", ccInc.getAppInfo().getProvince());
        putJsonDataSafed(params, "operator", ccInc.getOperator());
        putJsonDataSafed(params, "payType", this.getPluginType());
        putJsonDataSafed(params, "imei", ccInc.getTelephonyUtility().getTelephonyInfo().getImei());
        putJsonDataSafed(params, "extension", args.getString("cpParam"));
        ccInc.getPaymentManager().payOnline(itemCode, params, new PaymentManager.PayOnlineListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The server's orderId is passed to callPay, so the online SDK payment starts only
                // from this callback.
                String orderId = getJsonDataSafed(response, "orderId");
                callPay(true, orderId, args);
            }
            
            public void onFailed(String error) {
                // A failed order request ends the payment with an exception status and no SDK
                // call.
                setPayFail(IPaymentResult.Status.EXCEPTION, "http request fail: " + error);
            }
        });
    }

    @Override
    public void onPause(boolean multitasking, Activity activity) {
        // Lifecycle events are forwarded to the SDK's analytics agent with the current activity.
        EgameAgent.onPause(activity);
    }

    @Override
    public void onResume(boolean multitasking, Activity activity) {
        EgameAgent.onResume(activity);
    }
    
    @Override
    public Object onMessage(String action, Object obj) {
        // These requests are handled here only while inReporting() is true. Otherwise, and for any
        // other action, the base class decides.
        if (inReporting()) {
            if(action.equals("do_exit") && obj instanceof OnExitListener) {
                exit((OnExitListener) obj);
                return true;
            } else if(action.equals("more_apps")) {
                moreApps();
                return true;
            } else if(action.endsWith("show_about")) {
                showAbout();
                return true;
            }
        }
        
        return super.onMessage(action, obj);
    }
    
    /**
     * Receives the outcome of payments started by executePay and maps them to the plugin's
     * success, failure or cancel results.
     */
    EgamePayListener mEgamePayListener = new EgamePayListener() {
        @Override
        public void paySuccess(Map<String, String> params) {
            setPaySuccess(null);
        }

        @Override
        public void payFailed(Map<String, String> params, int errorInt) {
            String error = null;
            try {
                error = sErrorMap.get(errorInt);
            } catch (Exception e) {
            }
            
            // The failure text is the code joined to its table entry, for example "-104:" followed
            // by that code's description.
            setPayFail(errorInt + ":" + error);
        }
        
        @Override
        public void payCancel(Map<String, String> params) {
            setPayCancel();
        }

    };
    
    private void exit(final OnExitListener callback) {
        // SDK dialogs are posted to the UI thread because this may be called from another thread.
        ccInc.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EgamePay.exit(ccInc.getActivity(), new EgameExitListener() {
                    @Override
                    public void exit() {
                        // Only the SDK's confirmed exit ends the activity, passing the caller's
                        // listener on; cancel leaves the game running.
                        ccInc.endActivity(callback);
                    }
                    
                    @Override
                    public void cancel() {
                    }
                });          
            }
        });
    }

    private void moreApps() {
        ccInc.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EgamePay.moreGame(ccInc.getActivity());
            }
        });
    }
    
    private void showAbout() {
        ccInc.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                // pn keeps this default if ccp_strings.xml cannot be opened or parsed.
                String pn = "XXX公司";
                try {
                    AssetManager am = ccInc.getActivity().getResources().getAssets();
                    is = am.open("ccp_strings.xml");
                    CCPStringXmlParser parser = new CCPStringXmlParser(ccInc.getActivity(), is);
                    pn = parser.getPartnerName();
                } catch (Exception e) {
                } finally {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
                
                // The partner name is inserted into a fixed disclaimer shown in a dialog with a
                // single button that dismisses it.
                String message = "本游戏版权归" + pn + "所有，游戏中的文字、图片等内容均为游戏版权所有者的个人态度或立场，炫彩公司（中国电信）对此不承担任何法律责任。";                    
                new AlertDialog.Builder(ccInc.getActivity())
                .setTitle("免责声明")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                       
                    public void onClick(DialogInterface dialog, int whichButton) {  
                           dialog.dismiss();
                    }
                })
                .setMessage(message)
                .show();
            }
        });
    }
    
}
