/*
 * Sends payment orders to a remote server and queues on the device any that fail, so they can be
 * sent again. CreateOrderInfo builds the JSON text, and CommitOrderInfo starts an OrderTask that
 * posts it through getPostResult; onPostExecute then decides what happens next on the UI thread. A
 * first-time order that fails to post is stored in the "fish_orders" preferences under dense keys
 * orderinfo_0 through orderinfo_n-1. CheckLocalOrders resends the highest key, and each successful
 * resend calls RemoveOrderInfo, which deletes that entry and starts the next resend, until the
 * store is empty. The static bNormal flag carries each post's outcome back to its task.
 */
package org.cocos2dx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.fishingjoy3.DeviceWrapper;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {
	static final String TAG = "OrderManager";
	static boolean bNormal = true;

	public static String getPostResult(String urlPath, String parameter) {
		if (urlPath == null || urlPath.equals("")) {
			// An empty URL returns this message as the "result" without changing bNormal, so a
			// caller that only checks the flag sees success.
			return "POST请求的URL有误！";
		}
		if (parameter == null) {
			parameter = "";
		}

		Log.e(TAG, "url = " + urlPath);
		Log.e(TAG, "parameter = " + parameter);
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(URI.create(urlPath));
		if (parameter != null & httppost != null) {
			try {
				// The order text is sent as the raw body, not as form fields.
				httppost.addHeader("Content-type", "application/octet-stream");
				
				httppost.setHeader("Accept", "application/json");
				
				httppost.setHeader("Connection", "Close");
				HttpEntity e = new StringEntity(parameter);
				httppost.setEntity(e);
				HttpResponse response = httpclient.execute(httppost);
				final int stateCode = response.getStatusLine().getStatusCode();
				// A non-200 status marks the post as failed, but the body is still read and
				// returned.
				if (stateCode != 200) {
					Log.e(TAG, "statusCode=" + stateCode);
					bNormal = false;
				}
				result = EntityUtils.toString(response.getEntity());
				Log.e(TAG, "result =" + result);
			} catch (IOException e) {
				// On an I/O failure the result stays "", and the flag makes the task treat the
				// order as unsent.
				bNormal = false;
				Log.e(TAG, "exception=" + e.toString());
				e.printStackTrace();
			} finally {
				Log.e(TAG, "finally");
			}
		}
		Log.e(TAG, "final result =" + result);
		return result;
	}

	public static void SaveOrderInfo(final String sOrdeInfo) {

		SharedPreferences spfOrderInfos = DeviceWrapper.getActivity()
				.getSharedPreferences("fish_orders", Context.MODE_PRIVATE);
		Editor todoEditor = spfOrderInfos.edit();
		Map<String, ?> allTodoMap = spfOrderInfos.getAll();
		// The key index is the current entry count, so with two orders stored the new one goes to
		// orderinfo_2. This keeps keys dense only if every entry in the file is an order.
		todoEditor.putString("orderinfo_" + allTodoMap.size(), sOrdeInfo);
		todoEditor.commit();
		
	}
	public static void RemoveOrderInfo(String sOrderInfo) {
		// 本地订单需要删除
		SharedPreferences spfOrderInfos = DeviceWrapper.getActivity()
				.getSharedPreferences("fish_orders", Context.MODE_PRIVATE);
		Editor todoEditor = spfOrderInfos.edit();
		Map<String, ?> allTodoMap = spfOrderInfos.getAll();
		// Example: {0:A, 1:B}, with B being resent while C is saved to key 2. B is found at key 1,
		// C is copied there, key 2 is removed, and what remains is {0:A, 1:C}.
		String sLast = "orderinfo_" + (allTodoMap.size() - 1);
		// the sent order's slot takes the last one, which may have been saved while it was sent
		for (Map.Entry<String, ?> entry : allTodoMap.entrySet()) {
			if (sOrderInfo.equals(entry.getValue()) && !sLast.equals(entry.getKey())) {
				todoEditor.putString(entry.getKey(), spfOrderInfos.getString(sLast, ""));
				break;
			}
		}
		// When the sent order already holds the last key, the loop copies nothing and this removal
		// alone deletes it.
		todoEditor.remove(sLast);
		todoEditor.commit();
		// Chains the next resend, so the queue drains one order at a time. A failed resend leaves
		// its entry in place and stops the chain.
		CheckLocalOrders();
	}

	
	public static void CheckLocalOrders() {

		SharedPreferences spfOrderInfos = DeviceWrapper.getActivity()
				.getSharedPreferences("fish_orders", Context.MODE_PRIVATE);
		Map<String, ?> allTodoMap = spfOrderInfos.getAll();
		if (allTodoMap.size() > 0)
		{
			// Reads the highest key, which relies on the keys being dense from 0.
			String order = spfOrderInfos.getString("orderinfo_"+(allTodoMap.size() - 1), "");
			Log.e(TAG, allTodoMap.size() + "\u672c\u5730\u5b58\u6709\u8ba2\u5355 = "+order);
			
			// Non-direct mode keeps a failed resend from being saved again as a duplicate.
			CommitOrderInfo(order,false);
		} 
		else
		{
			Log.e(TAG,"\u672c\u5730\u8ba2\u5355\u7a7a");
		}
	}
	
	public static void CommitOrderInfo(String sOrderInfo,boolean bDirect) {
		new OrderTask(bDirect).execute("http://orders.example:30017/record_order",sOrderInfo);
	}

	public static class OrderTask extends AsyncTask<String, String, String> {

		String sUrl = "";
		/**
		 * Kept so onPostExecute can save or remove exactly the text that was posted.
		 */
		String sPara = "";
		boolean bDirect = true; //是否是第一次提交
		boolean bPosted = true; // this task's own post result (bNormal is shared by all tasks)

		public OrderTask(boolean bDirectOrder)
		{
			bDirect = bDirectOrder;
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			sUrl = arg0[0];
			sPara = arg0[1];

			// Tasks run one at a time on AsyncTask's serial executor, so bNormal is this post's.
			bNormal = true;
			String result = getPostResult(arg0[0], arg0[1]);
			bPosted = bNormal;
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Runs for background resends as well as first-time commits.
			DeviceWrapper.closeLoading();
			if(bDirect)
			{
				if(bPosted)
				{
					// The server's verdict is only logged here; a delivered order that the server
					// refuses is not queued locally.
					boolean bCommit = NetworkUtils.CommitOrderSuccess(result);
					Log.e(TAG, "正常提交 = " + bCommit);
				}
				else
				{
					Log.e(TAG, "异常提交  本地保存订单"+sPara);
					SaveOrderInfo(sPara);
				}
			}
			else
			{
				if(bPosted)
				{
					// Only transport success is checked, so an order is dequeued even when the
					// server reply has a non-zero result.
					RemoveOrderInfo(sPara);
				}
			}

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	public static String CreateOrderInfo(String sOrderNum, String sUUID, String sChannel, int iPayType, float fPrice, String sItemID,int orderResult)
	{
		Log.e(TAG, "sOrderNum = "+sOrderNum);  
		Log.e(TAG, "sUUID = "+sUUID);  
		Log.e(TAG, "sChannel = "+sChannel);  
		Log.e(TAG, "iPayType = "+iPayType);  
		Log.e(TAG, "fPrice = "+fPrice);  
		Log.e(TAG, "sItemID = "+sItemID);
		
		JSONObject orderInfo = new JSONObject();
		try {
			orderInfo.put("order_id", sOrderNum);
			orderInfo.put("uuid", sUUID);
			orderInfo.put("channel", sChannel);
			orderInfo.put("pay_type", iPayType);
			// The float widens to double, so 0.1f is written as 0.10000000149011612.
			orderInfo.put("amount", fPrice);
			orderInfo.put("item_id", sItemID);
			orderInfo.put("order_result", orderResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Log.e(TAG, "orderInfo = "+orderInfo.toString());
		return orderInfo.toString();
	}
}
