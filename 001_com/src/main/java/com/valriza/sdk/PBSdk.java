/*
 * Payment plugin that sets up the payment SDK in initialize and routes "do_payment" requests from
 * execute to an offline or online path based on payMode, network state and cpParam. The offline
 * path makes a 14-character order id locally. The online path first sends a JSON request through
 * the payment manager and continues with the orderId from the response. executePay builds a map of
 * price, name, description and order id, and startAliPay hands it to SubActivity in a Bundle.
 * SubActivity broadcasts a "payresult" code of 0, 1 or 2, which onPayResult turns into success,
 * failure or cancel.
 */
package com.valriza.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ck.android.app.InitHelper;
import com.ck.android.app.InitResultListener;
import com.valriza.ItemMapping;
import com.valriza.LogTag;
import com.valriza.framework.CocosArgs;
import com.valriza.framework.CocosInterface;
import com.valriza.framework.CocosPlugin;
import com.valriza.payment.PaymentManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PBSdk extends CocosPlugin {
	private InitHelper helper;
	private final static String PB_NAME = "pbname";
    private final static String PB_DESC = "pbdesc";
    
    private static final String PB_SDK_APPID = "PBKey";
    private static final String PB_SDK_SECRET = "PBID";
    private static final String PB_SDK_CONFIG = "PBSDKConfig";
    
	@Override
	protected void initialize(CocosInterface ccInc) {
		super.initialize(ccInc);
		// The helper is built from the host Activity and the app id and secret come from the
		// "PBSDKConfig" entry; any exception from this lookup or from initSDK is caught here and
		// initialize still returns normally.
		helper = new InitHelper(getActivity());
		try {
			helper.initSDK(this.getPBAppId(), this.getPBSecret(), new InitResultListener() {
				// Both init callbacks only log, so later payment calls do not depend on the init
				// outcome.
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
		}
	}

	private String getPBAppId() throws Exception {
		return getSdkConfigParam(PB_SDK_CONFIG, PB_SDK_APPID);
	}

	private String getPBSecret() throws Exception {
		return getSdkConfigParam(PB_SDK_CONFIG, PB_SDK_SECRET);
	}

	@Override
	protected boolean execute(String actionId, CocosArgs args, Object callback) throws Exception {
		// Only "do_payment" is handled and returns true; any other action id returns false.
		if (actionId.equals("do_payment")) {
			// Integer.valueOf throws NumberFormatException on a missing or non-numeric payMode,
			// and execute passes it on to its caller.
			int payMode = Integer.valueOf(args.getString("payMode"));
			String cpParam = args.getString("cpParam");
			switch (payMode) {
			case 0:
				payOffline(args);
				break;
			case 1:
				payOnline(args);
				break;
			// Mode 2 goes online only when the network is active and cpParam is non-empty, for
			// example an active network with an empty cpParam still pays offline.
			case 2:
				if (ccInc.isActiveNetwork() && !TextUtils.isEmpty(cpParam)) {
					payOnline(args);
				} else {
					payOffline(args);
				}
				break;
			// Any unknown mode, such as 5, falls back to the offline path.
			default:
				payOffline(args);
				break;
			}
			return true;
		}

		return false;
	}

	@Override
	protected void onPayResult(Context context, Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Codes match what SubActivity puts in "payresult": 0 success, 1 failure, 2
				// cancel; any other value, or 0 from a missing key, is read as shown and only 1
				// and 2 differ from success.
				int result = bundle.getInt("payresult");
				switch (result) {
				case 0:
					setPaySuccess();
					break;
				case 1:
					setPayFail();
					break;
				case 2:
					setPayCancel();
					break;
				}
			}
		}
	}
	
	@Override
	protected void executePay(boolean isOnlinePayment, CocosArgs args) throws Exception {
		Map<String,Object> map = new HashMap<String, Object>();
		// itemPrice is in hundredths, so "600" becomes 600.0, then 6.0, sent as the string "6.0".
		double price = Double.valueOf(args.getString("itemPrice"));
		String priceStr = String.valueOf(price / 100.0);
		
		map.put("money", priceStr);
		map.put("product_name", this.getSdkParam(PB_NAME));
		map.put("product_desc", this.getSdkParam(PB_DESC));
		map.put("app_order_id", getCustomOrderId());
		
		startAliPay(map);
	}
	/**
	 * Right-pads orderId with '0' characters up to length, or cuts it to its first length
	 * characters; "12345" with length 14 becomes "12345000000000", and an empty id becomes
	 * fourteen zeros.
	 */
	private String formatTransParam(String orderId, int length) {
		String tmp = orderId;
		int n = orderId.length();
		
		if (n < length) {
			for (int i = 0; i < (length - n); ++i) {
				tmp = tmp + "0";
			}
		} else {
			tmp = orderId.substring(0, length);
		}
		
		LogTag.debug("formatTransParam(%s): %s", orderId, tmp);
		
		return tmp;
	}
	/**
	 * The map is wrapped in SerializableMap so it can go into the Bundle under "map", the key
	 * SubActivity.onCreate reads.
	 */
	private void startAliPay(Map<String, Object> aliMap){
		Intent it = new Intent(ccInc.getActivity(), SubActivity.class);
        Bundle bd = new Bundle();
        SerializableMap map = new SerializableMap();
        map.setMap(aliMap);
        bd.putSerializable("map", map);
        it.putExtras(bd);
        // Starting from the host Activity keeps the payment screen in the game's task.
        ccInc.getActivity().startActivity(it);
	}

	private void payOffline(CocosArgs args) throws Exception {
		
		// The weak-connection order id is forced to exactly 14 characters before callPay.
		String orderId = formatTransParam(generateWeakConnectionOrderId(), 14);

		callPay(false, orderId, args);
	}

	
	/**
	 * Gathers user, app, channel, device and item fields into one JSON request for the payment
	 * manager; callPay runs only from the onSuccess callback, with the orderId taken from the
	 * server response.
	 */
	private void payOnline(final CocosArgs args) throws Exception {
		JSONObject jo = new JSONObject();
		final String itemCode = args.getString("itemCode");
		
		putJsonDataSafed(jo, "uid", ccInc.getUid());
		putJsonDataSafed(jo, "appId", ccInc.getAppInfo().getAppId());
		putJsonDataSafed(jo, "appVersion", ccInc.getAppInfo().getAppVersion());
		putJsonDataSafed(jo, "appChannel", ccInc.getAppInfo().getAppChannel());
		putJsonDataSafed(jo, "proxyChannel", ItemMapping.getPaySDKChannel(itemCode, getPluginType()));
		putJsonDataSafed(jo, "itemCode", itemCode);
		putJsonDataSafed(jo, "payCode", getSdkParam(PB_NAME));
		putJsonDataSafed(jo, "province", ccInc.getAppInfo().getProvince());
		putJsonDataSafed(jo, "operator", ccInc.getOperator());
		putJsonDataSafed(jo, "payType", getPluginType());
		putJsonDataSafed(jo, "imei", ccInc.getTelephonyUtility().getTelephonyInfo().getImei());
		// cpParam is passed through unchanged as "extension".
		putJsonDataSafed(jo, "extension", args.getString("cpParam"));

		ccInc.getPaymentManager().payOnline(itemCode, jo, new PaymentManager.PayOnlineListener() {

			@Override
			public void onSuccess(JSONObject response) {
				String orderId = getJsonDataSafed(response, "orderId");
				callPay(true, orderId, args);
			}
		});
	}
}
