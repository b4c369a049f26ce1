/*
 * Short-lived Activity that receives the payment map from PBSdk, starts the payment SDK with it
 * and reports the outcome by broadcast. Each result callback sends one Intent whose "payresult"
 * extra is 0 for success, 1 for failure or 2 for cancel, then finishes the Activity.
 */
package com.valriza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ck.android.app.PayHelper;
import com.ck.android.app.PaymentResultListener;
import com.ck.android.app.ProductInfo;

import java.util.HashMap;
import java.util.Map;

public class SubActivity extends Activity{
	/**
	 * Every callback broadcasts before finish(), so PBSdk receives a result even though this
	 * Activity closes at once.
	 */
	public PaymentResultListener payListener = new PaymentResultListener(){
		@Override
		public void PaymentFail() {
			Intent moneyintent = new Intent(PBSdk.ACTION_PAY);
			Bundle bd = new Bundle();
    		bd.putInt("payresult", 1);
    		moneyintent.putExtras(bd);
    		sendBroadcast(moneyintent);
    		finish();
		}
		@Override
		public void PaymentCancel() {					 
    		Intent moneyintent = new Intent(PBSdk.ACTION_PAY);
    		Bundle bd = new Bundle();
    		bd.putInt("payresult", 2);
    		moneyintent.putExtras(bd);
    		sendBroadcast(moneyintent);
    		finish();

		}
		@Override
		public void PaymentSuccess(String product, int channel, String price) {			
    		Intent moneyintent = new Intent(PBSdk.ACTION_PAY);
    		Bundle bd = new Bundle();
    		bd.putInt("payresult", 0);
    		moneyintent.putExtras(bd);
    		sendBroadcast(moneyintent);
    		finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Intent it = getIntent();
        if (it!=null) {
			Bundle bd = it.getExtras();
			if (bd!=null) {
			    SerializableMap smap = (SerializableMap)bd.get("map");
			    // The savedInstanceState check starts payment only on first creation, so a
			    // recreated Activity, for example after rotation, does not start a second payment.
			    if (smap!=null && savedInstanceState == null) {
			    	Map<String, Object> map = smap.getMap();
			    	pay(map);
			    }
			}
		}
	}
	/**
	 * Copies the four fields into a String map for ProductInfo; each value is cast to String, so a
	 * non-String value in the incoming map throws ClassCastException, while a missing key gives
	 * null.
	 */
	private void pay(Map<String,Object> mapparam){
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("money", (String) mapparam.get("money"));
		map.put("product_name", (String) mapparam.get("product_name"));
		map.put("product_desc", (String) mapparam.get("product_desc"));
		map.put("app_order_id", (String) mapparam.get("app_order_id"));
		ProductInfo info = new ProductInfo (map);
		PayHelper helper = new PayHelper(this);
		helper.startAliPay(info, payListener);
	}
}
