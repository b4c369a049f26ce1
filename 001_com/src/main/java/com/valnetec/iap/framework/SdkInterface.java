/*
 * Declares the host services that plugins and helpers receive. It combines the activity callback,
 * lifecycle, report and switch contracts it extends with initialization, payment, messaging,
 * storage and access to shared utilities. In the shown code, EventHandler reads app info, uid,
 * operator and the HTTP helper from it, PluginEntry hands it to each plugin, and PluginManager
 * uses it as the fallback message receiver.
 */
package com.valnetec.iap.framework;

import android.app.Activity;
import android.content.Context;

import com.valnetec.iap.IAppInfo;
import com.valnetec.iap.IPayService;
import com.valnetec.iap.OnExitListener;
import com.valnetec.iap.OnInitListener;
import com.valnetec.iap.bi.ILogCollector;
import com.valnetec.iap.db.JalvaTiaDatabase;
import com.valnetec.iap.payment.IGbReport;
import com.valnetec.iap.payment.IImSwtich;
import com.valnetec.iap.payment.IReport;
import com.valnetec.iap.payment.OnPaymentListener;
import com.valnetec.iap.payment.PaymentManager;
import com.valnetec.iap.telephony.TelephonyUtility;
import com.valnetec.iap.util.SmsUtil;
import com.valnetec.iap.util.http.HttpUtil;
import com.lannolin.ActivityCallback;
import com.lannolin.ActivityLifecycleListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public interface SdkInterface extends ActivityCallback, ActivityLifecycleListener, IGbReport, IImSwtich, IReport {
	
	void initialize(Context context);
	void initialize(Context context, OnInitListener l);
	void showTips();
	
	boolean isSupportPayType(int type);
	
	void endActivity(OnExitListener l);

	int getDefaultSdkType();
	int getDefaultSdkType(String ispType);
	
	/**
	 * Sent as uid in both EventHandler requests.
	 */
	String getUid();
	void saveSharedPreferences(Context context, String key, Map values);
	String getSharedPreferences(Context context, String fileName, String key);
	String getChannelId(Context context);
	String getVersion();
	int getSdkType();
	boolean isEmuPay();
	
	String getRestrictMccmnc(String operator);
	
	void postSdkSwitchResult(String log);
	
	void postMessage(Runnable runnable, boolean restrict, long delayMillis);
	void postMessage(int sdkType, String action, Object data);
	/**
	 * PluginManager.sendMessage falls back to this when no plugin answers.
	 */
	Object onMessage(String action, Object data);
	boolean exec(int sdkType, String action, Object callbackContext, JSONObject jsonArgs);
	
	int getCurrentSdkType();
	
	@Override
	int getReportSdkType();
	
	/**
	 * PluginEntry posts plugin setup done off the main thread to this activity's UI thread.
	 */
	Activity getActivity();
	
	void doPayment(Context context, String memo, int itemPrice, String itemName, OnPaymentListener l);
	
	PaymentManager getPaymentManager();
	JalvaTiaDatabase getDBHelper();
	SmsUtil getSmsUtil();
	/**
	 * Sent as mccmnc in both EventHandler requests.
	 */
	String getOperator();
	ILogCollector getLogCollector();
	/**
	 * Its id, channel, version and province fill the appinfo JSON of event requests.
	 */
	IAppInfo getAppInfo();
	List getItemList();
	PluginManager getPluginManager();
	/**
	 * EventHandler posts its event requests through this helper with request codes 200 and 201.
	 */
	HttpUtil getHttpUtil();
	ExecutorService getThreadPool();
	TelephonyUtility getTelephonyUtility();
	
	boolean isActiveNetwork();
	
	String getUidGenTime();
	
	boolean inServiceState();
	
	IPayService getService();
	
	boolean getItemSwitch(Context context);
	
	void postLogFile(int logType, String path);
	
	void removeMessage(Runnable runnable, boolean restrict);
}
