/*
 * A payment plugin that sends purchases through the GameInterface billing library and turns its
 * callbacks into the plugin's success, failure and cancel results. execute handles "do_payment":
 * mode 0, or any unknown mode, pays with a locally generated 16-character order id, while mode 1
 * first asks PaymentManager for a server order id and only then calls callPay. One-off results
 * arrive in payCallback, which also reads the payMode that execute stored. Monthly subscriptions
 * use doMonthlyPayment and queryMonthly, and their results go to PayMonthCallback, which reports
 * to the caller and posts a confirmation. Exit and more-apps messages are handled only while
 * inReporting() is true.
 */
package com.valnetec.iap.sdk;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.NetConstants;
import com.valnetec.iap.OnExitListener;
import com.valnetec.iap.framework.PluginArgs;
import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.payment.IPaymentResult;
import com.valnetec.iap.payment.PaymentManager;
import com.valnetec.iap.payment.SubSdkPayResultCallback;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.MonthlyPayUtility;
import com.valnetec.iap.util.http.OnResponseListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GbSdk extends SdkPlugin {

	private static final String PAY_CODE = "payCode";

	/**
	 * Holds the mode of the latest do_payment call; payCallback reads it later, so a second
	 * payment started before the first result arrives overwrites it.
	 */
	private int payMode;

	@Override
	protected void initialize(Activity activity) {
		super.initialize(activity);
		// Runs after the base initialisation and hands the same activity to the billing library.
		GameInterface.initializeApp(activity);
	}

	public String getVersion() {
		return "26009_0920";
	}
	
	/**
	 * payinfo must be JSON holding payCode, and desc must be JSON holding orderId; desc is also
	 * kept for the confirm step. Type "0" uses the int-argument doBilling overload and "1" the
	 * boolean one. Any other number starts nothing and no callback fires. Bad JSON or a
	 * non-numeric type goes to callback.payFail with the exception text.
	 */
	public void doMonthlyPayment(String payinfo,String type,String desc, SubSdkPayResultCallback callback){
		try {
			JSONObject obj = new JSONObject(desc);
			JSONObject obj_paycode = new JSONObject(payinfo);
			String paycode = getJsonDataSafed(obj_paycode, PAY_CODE);
			String orderId = getJsonDataSafed(obj, "orderId");
			android.util.Log.i("MonthlyPay", "GB pay code is " + paycode + " and orderid is " + orderId);
			if(Integer.valueOf(type) == 0){
				GameInterface.doBilling(activity, 2, 4, paycode, orderId, new PayMonthCallback(desc,callback));
			}else if(Integer.valueOf(type) == 1){
				GameInterface.doBilling(activity, true, true, paycode, orderId, new PayMonthCallback(desc,callback));
			}
		} catch (Exception e) {
			callback.payFail(e.toString());
		}
	}

	/**
	 * Returns 0 when the activation flag for the pay code is set and 1 otherwise, including when
	 * payinfo is not valid JSON.
	 */
	public int queryMonthly(String payinfo) {
		int i = 1;
		try {
			JSONObject obj_paycode = new JSONObject(payinfo);
			String paycode = getJsonDataSafed(obj_paycode, PAY_CODE);
			android.util.Log.i("MonthlyPay","paycode is " + paycode);
			boolean status = GameInterface.getActivateFlag(paycode);
			i = status ? 0 : 1;
		} catch (JSONException e) {
		}
		return i;
	}
	
	/**
	 * Fills a request map with fixed field values plus the current custom order id and renders it
	 * as XML through GbXmlParser. The file the parser wrote is deleted, but only when a body came
	 * back. The XML body is then POSTed with no response listener, so the outcome is never
	 * checked.
	 */
	private void sendFakeRequest() {
		Map<String, String> map = new HashMap<String, String>();
		map.put(GbXmlParser.TAG_MSG_TYPE, "WebGameBuyToolNotifyReq");
		map.put(GbXmlParser.TAG_VERSION_ID, "01");
		map.put(GbXmlParser.TAG_HRET, "0");
		map.put(GbXmlParser.TAG_STATUS, "1800");
		map.put(GbXmlParser.TAG_UESR_ID, "133999");
		map.put(GbXmlParser.TAG_CP_ID, "723456");
		map.put(GbXmlParser.TAG_CP_SERVICE_ID, "600000000001");
		map.put(GbXmlParser.TAG_CONSUME_CODE, "000000000002");
		map.put(GbXmlParser.TAG_CHANNEL_ID, "10001000");
		map.put(GbXmlParser.TAG_CP_PARAM, getCustomOrderId());

		GbXmlParser parser = new GbXmlParser(activity, GbXmlParser.FILENAME);
		parser.createXml(map);
		String xml = parser.getXmlBody();
		LogTag.debug("xml body: \n" + xml);
		if (xml != null) {
			File f = parser.getXmlFile();
			if (f != null && f.exists()) {
				f.delete();
			}
		}
		ccInc.getHttpUtil().POST(NetConstants.getNewServerIp(activity), "/gb/syn/billing", "application/xml", xml, null);
	}

	/**
	 * Only "do_payment" is handled and returns true; every other id returns false. A non-numeric
	 * payMode throws NumberFormatException out of this method.
	 */
	protected boolean execute(String actionId, PluginArgs args, Object callback) throws Exception {
		boolean ret = false;
		if (actionId.equals("do_payment")) {
			payMode = Integer.valueOf(args.getString("payMode"));
			switch (payMode) {
			case 0:
				payOffline(args);
				break;
			case 1:
				payOnline(args);
				break;
			default:
				payOffline(args);
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * Ignores both arguments: the pay code comes from the SDK params and the order id from
	 * getCustomOrderId, and the result goes to payCallback.
	 */
	protected void executePay(boolean online, PluginArgs args) throws Exception {
		GameInterface.doBilling(activity, true, true, getSdkParam(PAY_CODE), getCustomOrderId(), payCallback);
	}

	private void payOffline(PluginArgs args) throws Exception {
		String orderId = generateWeakOrderId(16);
		callPay(false, orderId, args);
	}

	/**
	 * Gathers user, app, item and device data into JSON for the server order request. Only on
	 * success does the returned orderId reach callPay(true, …). An HTTP failure ends the payment
	 * with status EXCEPTION.
	 */
	private void payOnline(final PluginArgs args) throws Exception {
		JSONObject jo = new JSONObject();
		String itemCode = args.getString("itemCode");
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

	/**
	 * Outside reporting mode, and for any other id, the message goes to the base class unchanged.
	 */
	@Override
	public Object onMessage(String id, Object data) {
		if (inReporting()) {
			if (id.equals("do_exit") && (data instanceof OnExitListener)) {
				exit((OnExitListener) data);
				return true;
			} else if (id.equals("more_apps")) {
				moreApps();
				return true;
			}
		}

		return super.onMessage(id, data);
	}

	/**
	 * Confirming exit ends the activity through ccInc with the listener; cancelling does nothing,
	 * so the listener is never told.
	 */
	private void exit(final OnExitListener callback) {
		GameInterface.exit(activity, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				ccInc.endActivity(callback);
			}

			@Override
			public void onCancelExit() {

			}
		});
	}

	/**
	 * Returns 0 only when in reporting mode and music is disabled in the billing library, and 1 in
	 * every other case.
	 */
	public int getSoundState() {
		return inReporting() && !GameInterface.isMusicEnabled() ? 0 : 1;
	}

	private void moreApps() {
		// Posts the call to the UI thread whatever thread onMessage arrived on.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameInterface.viewMoreGames(activity);
			}
		});
	}

	/**
	 * Result code 1 means success, 2 failure and 3 cancel; other codes are ignored. A null reason
	 * stays null rather than becoming the text "null".
	 */
	private GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

		@Override
		public void onResult(int resultCode, String billingIndex, Object reason) {
			switch (resultCode) {
			case 1:
				setPaySuccess(Objects.toString(reason, null));
				// The XML notification is sent only for online payments (payMode 1), and only
				// after success has already been reported.
				if (payMode == 1 && inReporting()) {
					sendFakeRequest();
				}
				break;
			case 2:
				setPayFail(Objects.toString(reason, null));
				break;
			case 3:
				setPayCancel();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 包月支付回调
	 */
    public class PayMonthCallback implements GameInterface.IPayCallback {
    	private SubSdkPayResultCallback mCallback;
    	private String mDesc;
    	/**
    	 * desc is the same JSON string given to doMonthlyPayment; on success it supplies the
    	 * fields for the confirm request.
    	 */
    	PayMonthCallback(String desc,SubSdkPayResultCallback callback){
    		mDesc = desc;
    		mCallback = callback;
    	}
		@Override
		public void onResult(int resultCode, String billingIndex, Object reason) {
			android.util.Log.i("MonthlyPay","Confirm package response is billingindex is "+billingIndex+" and the resultcode is "+resultCode+" and reason is "+reason);
			switch (resultCode) {
			case 1:
				//pay success
				mCallback.paySuccess();
				// Success is reported to the caller before the status file is written and before
				// the confirm POST. Any failure while parsing desc or building the request is
				// swallowed, so the confirmation is silently skipped.
				MonthlyPayUtility.writeUserIdentifyToSD(activity,"order_status_file.xml");
				try {
					JSONObject obj = new JSONObject(mDesc);
					String uid = getJsonDataSafed(obj, "uid");
					String orderId = getJsonDataSafed(obj, "orderId");
					String packageId = getJsonDataSafed(obj, "packageId");
					String itemId = getJsonDataSafed(obj, "itemId");
					String bossItemId = getJsonDataSafed(obj, "bossItemId");
					String confirmUrl = getJsonDataSafed(obj, "confirmUrl");
					JSONObject json = new JSONObject();
					putJsonDataSafed(json, "uid", uid);
					putJsonDataSafed(json, "packageId", packageId);
					putJsonDataSafed(json, "orderId", orderId);
					putJsonDataSafed(json, "itemId", itemId);
					putJsonDataSafed(json, "bossItemId", bossItemId);
					// The confirm response is only logged; it cannot undo the success already
					// reported.
					ccInc.getHttpUtil().POST(confirmUrl, "application/json", json.toString(), new OnResponseListener() {
						
						@Override
						public void onResponse(int statusCode, Map<String, String> headers, String response) {
							try {
								JSONObject obj = new JSONObject(response);
								String result = getJsonDataSafed(obj, "result");
								// getString throws when "message" is missing, and the catch below
								// drops it without logging.
								String message = obj.getString("message");
								LogTag.info("Confirm result is %s and the message is %s", result,message);
								android.util.Log.i("MonthlyPay","Confirm package response is "+result+" and the message is "+message);
							} catch (Exception e) {
							}
						}
						
						@Override
						public void onFailure(int statusCode, Map<String, String> headers, String errorResponse) {
							android.util.Log.e("MonthlyPay","Confirm package response is err");
						}
					});
				} catch (Exception e) {
				}
		 		break;
			case 2:
				//pay fail
				mCallback.payFail(Objects.toString(reason, null));
				break;
			case 3:
				//pay cancel
				mCallback.payCancel();
				break;
			default:
				break;
			}
		}
	};
}
