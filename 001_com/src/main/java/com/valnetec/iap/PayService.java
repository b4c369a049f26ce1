/*
 * Background Android service that keeps per-app payment settings in the app_info table, posts app
 * details over HTTP and schedules timed work. Work messages run on one background HandlerThread
 * started when the class loads. workHandler is built on it in onCreate and takes commands from
 * onStartCommand, the network monitor and delayed messages such as the log post (what 11). An
 * RTC_WAKEUP alarm sends ACTION_SET_SWITCH_INTERVAL to the registered receiver, with the delay
 * read from the table each time it is set. Bound clients' callbacks sit in callbackList with their
 * app info in callbackAppInfos. onCreate relies on PayProxy.attach having set up the database and
 * config first.
 */
package com.valnetec.iap;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.text.TextUtils;

import com.valnetec.iap.db.JalvaTiaDatabase;
import com.valnetec.iap.telephony.TelephonyUtility;
import com.valnetec.iap.telephony.TelephonyUtilityImpl;
import com.valnetec.iap.util.FileUtils;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.Utils;
import com.valnetec.iap.util.http.HttpUtil;
import com.valnetec.iap.util.http.OkHttpRequest;
import com.valnetec.iap.xml.SdkVerXmlParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class PayService extends Service {
	/**
	 * Static so sendDelayedMessage can reach it without an instance; null until onCreate, and
	 * delayed messages sent before then are dropped.
	 */
	static Handler workHandler;
	/**
	 * Started in the static block so its looper exists before onCreate builds workHandler on it.
	 */
	private static HandlerThread workThread = new HandlerThread(
			"work_thread", Process.THREAD_PRIORITY_BACKGROUND);
	static {
		workThread.start();
	}

	/**
	 * Every log post is message 11 with no arguments, delayed by timeout ms.
	 */
	private static void scheduleLogPost(long timeout) {
		sendDelayedMessage(11, 0, 0, null, timeout);
	}

	/**
	 * Copied from PayProxy.inTestMode in onCreate; it gates debug logging and the config override
	 * of the switch interval.
	 */
	boolean testMode;
	/**
	 * Set in onCreate; onDestroy checks that the service is still running only when this is true.
	 */
	boolean serviceCreated;
	boolean sdkReady;
	/**
	 * Sets the log post delay in postNext: 0 waits 1 s, 1 and 2 back off, and above 2 nothing is
	 * scheduled.
	 */
	int retryCount;
	JalvaTiaDatabase dbHelper;
	HttpUtil httpUtil;
	SdkVerXmlParser sdkVerXmlParser;
	Context context;
	ActivityManager activityManager;
	private ConnectivityManager connectivityManager;
	private NetworkMonitor networkMonitor;
	TelephonyUtility telephonyUtility;
	PowerManager.WakeLock wakeLock;
	PowerManager powerManager;

	/**
	 * Last info passed to saveAppInfo; it is sent as msg.obj with every start command that carries
	 * extras.
	 */
	IAppInfo appInfo;
	private PendingIntent switchIntent;
	private AlarmManager alarmManager;
	private SwitchIntervalReceiver switchReceiver;
	/**
	 * Maps each registered callback to the IAppInfo of its app, so dispatchSaveData can compare
	 * packages.
	 */
	final Map callbackAppInfos = new HashMap();

	final RemoteCallbackList callbackList = new RemoteCallbackList();

	/**
	 * Looks up a row matching app id, channel, version and province and decrypts its sdk_type
	 * column to an int. Returns -1 when no row matches or anything fails, including parsing; a
	 * null cursor makes close throw, which is swallowed.
	 */
	private int querySdkTypeFromDb(JSONObject appJson) {
		Cursor dbCursor = null;
		try {
			String appId = Utils.getJsonDataSafed(appJson, "app_id");
			String appChannel = Utils.getJsonDataSafed(appJson, "app_channel");
			String appVersion = Utils.getJsonDataSafed(appJson, "app_version");
			String province = Utils.getJsonDataSafed(appJson, "province");
			dbCursor = dbHelper.query("app_info",
					"app_id=? AND app_channel=? AND app_version=? AND province=?",
					new String[] { appId, appChannel, appVersion, province });
			if (dbCursor.moveToFirst()) {
				if (dbCursor.getCount() > 0) {
					int sdkType = Integer
							.valueOf(JalvaTiaDatabase.decrypt(dbCursor
									.getString(dbCursor
											.getColumnIndex("sdk_type"))));
					return sdkType;
				}
			}
		} catch (Exception e) {
			LogTag.verbose("[PayService] getSdkTypeDb error: " + e);
		} finally {
			try {
				dbCursor.close();
			} catch (Exception e) {
			}
		}
		return -1;
	}

	private void ensureServiceRunning(Context context) {
		// Integer.MAX_VALUE as the limit asks for every running service, so none is missed.
		List runningServices = activityManager.getRunningServices(2147483647);
		boolean serviceAlive = false;
		Iterator i = runningServices.iterator();
		while (i.hasNext()) {
			String serviceName = ((RunningServiceInfo) i.next()).service
					.getClassName();
			if (PayService.class.getName().equals(serviceName)) {
				serviceAlive = true;
				break;
			}
		}
		// Starts this service by explicit component, with the IPayService class name as the
		// action; failures are only logged.
		if (!serviceAlive) {
			try {
				Intent intent = new Intent(IPayService.class.getName());
				intent.setComponent(new ComponentName(getPackageName(), PayService.class.getName()));
				context.startService(intent);
			} catch (Exception e) {
				LogTag.verbose("[PayService] startService error: " + e);
			}
		}
	}

	/**
	 * Keeps one pending alarm: the PendingIntent is made once and reused, and cancel drops any
	 * earlier alarm before the new one is set. The delay is the interval truncated to whole
	 * seconds, e.g. 7200000 ms becomes 7200 s, firing two hours from now.
	 */
	final void scheduleSwitchInterval(Context context, IAppInfo appInfo) {
		if (switchIntent == null) {
			switchIntent = PendingIntent.getBroadcast(
					context,
					0,
					new Intent(
							"ACTION_SET_SWITCH_INTERVAL"
			), 0);
		}
		alarmManager.cancel(switchIntent);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, (int) (getSwitchInterval(appInfo) / 1000));
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				switchIntent);
	}

	/**
	 * Null info sends nothing and leaves pending unchanged. Otherwise pending is incremented
	 * before the POST with request id 100, so the count already includes this request when
	 * AppInfoPostCallback receives it along with the info.
	 */
	void postAppInfo(IAppInfo info, AtomicInteger pending) {
		if (info != null) {
			JSONObject object = new JSONObject();
			Utils.putJsonDataSafed(object, "app_id", info.getAppId());
			Utils.putJsonDataSafed(object, "app_channel", info.getAppChannel());
			Utils.putJsonDataSafed(object, "app_version", info.getAppVersion());
			Utils.putJsonDataSafed(object, "province", info.getProvince());
			String appInfoJson = object.toString();
			pending.incrementAndGet();
			Map params = new HashMap();
			params.put("appinfo", appInfoJson == null ? "" : appInfoJson);
			params.put("uid", GUID.getUuid(this));
			// Also sends the device id from GUID and the SIM operator code from the telephony
			// helper.
			params.put("mccmnc", telephonyUtility.getTelephonyInfo().getSimOperator());
			httpUtil.POST(100, params, new AppInfoPostCallback(this, info, pending));
		}
	}

	/**
	 * Logs the count of outstanding posts, then schedules the next log post exactly as postNext()
	 * does.
	 */
	void postNext(AtomicInteger pending) {
		LogTag.debug("postNext[atomic = %d]", pending.get());
		postNext();
	}

	/**
	 * Returns false without querying when the id, channel or version is null, yet the lookup
	 * matches only app id and package name. A row with another channel or version still counts as
	 * existing, and any exception gives false.
	 */
	private boolean isAppInfoExisted(IAppInfo appInfo) {
		if (appInfo == null || appInfo.getAppId() == null
				|| appInfo.getAppChannel() == null || appInfo.getAppVersion() == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			cursor = dbHelper
					.query("app_info",
							"app_id=? AND package_name=?", new String[] {
									appInfo.getAppId(),
									appInfo.getPackage() }
					);
			int count = cursor.getCount();
			if (count > 0) {
				return true;
			}
		} catch (Exception e) {
			LogTag.verbose("[PayService] isAppInfoExisted error: " + e);
		} finally {
			try {
				cursor.close();
			} catch (Exception e2) {
			}
		}
		return false;
	}

	// Removes the stored app info and its log/layout folders once the package is gone.
	boolean removeUninstalledApp(IAppInfo info) {
		boolean removed = true;
		// The delete runs only when the package lookup returns null, because && short-circuits; an
		// installed package, or no matching row, returns false and leaves the folders.
		if (new AppPackageHelper(this, context).getPackageInfo(info.getPackage()) == null
				&& dbHelper.delete("app_info", "package_name=?", new String[] { info.getPackage() }) > 0) {
			FileUtils.deleteFile(FileUtils.getSubDir(context, "log/" + info.getPackage() + File.separator));
			FileUtils.deleteFile(FileUtils.getSubDir(context, "layout/" + info.getPackage() + File.separator));
		} else {
			removed = false;
		}
		return removed;
	}

	/**
	 * The default is 7200000 ms. With info, the row must match all five fields; with null, the
	 * first row of the whole table is used. The stored value is decrypted and parsed: a
	 * non-numeric value keeps the default, and other errors are logged.
	 */
	private long getSwitchInterval(IAppInfo appInfo) {
		Cursor cursor = null;
		long switchInterval = 7200000;
		try {
			if (appInfo != null) {
				cursor = dbHelper.query("app_info",
						"app_id=? AND package_name=? AND province=? AND app_channel=? AND app_version=?",
						new String[] { appInfo.getAppId(),
								appInfo.getPackage(), appInfo.getProvince(),
								appInfo.getAppChannel(), appInfo.getAppVersion() });
			} else {
				cursor = dbHelper.query("app_info", null, null);
			}
			if (cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					try {
						switchInterval = Integer.valueOf(JalvaTiaDatabase
								.decrypt(cursor.getString(
										cursor.getColumnIndex("switch_interval")
					))).intValue();
					} catch (NumberFormatException e) {
					}
				}
			}
		} catch (Exception e2) {
			LogTag.warn("[PayService] getSwitchInterval error: ", e2);
		} finally {
			try {
				cursor.close();
			} catch (Exception e3) {
			}
		}
		// Test mode overrides the result with the config value in seconds, e.g. "30" gives 30000
		// ms; an unreadable value keeps the earlier result.
		if (testMode) {
			try {
				switchInterval = Integer.parseInt(PayProxy.getConfigXmlParser()
						.getSwitchInterval()) * 1000;
			} catch (Exception e4) {
			}
		}
		LogTag.debug("[PayService] next switch interval is " + (switchInterval / 1000.0) + "s");
		return switchInterval;
	}

	/**
	 * Log post three seconds from now.
	 */
	static void scheduleLogPostSoon() {
		scheduleLogPost(3000L);
	}

	/**
	 * No-op while workHandler is null, that is before the first onCreate.
	 */
	static void sendDelayedMessage(int what, int arg1, int arg2, Object obj, long delay) {
		if (workHandler != null) {
			workHandler.sendMessageDelayed(workHandler.obtainMessage(what, arg1, arg2, obj), delay);
		}
	}

	// Hands the data to the callback whose app is currently in the foreground.
	void dispatchSaveData(IAppInfo info) {
		// Walks callbacks from last to first and stops after the first whose package matches the
		// top task's top activity. A callback with no entry in callbackAppInfos, or no running
		// task, throws; the error is logged and the loop moves on.
		int count = callbackList.beginBroadcast();
		while (count > 0) {
			count--;
			try {
				ICallback callback = (ICallback) callbackList.getBroadcastItem(count);
				String packageName = ((IAppInfo) callbackAppInfos.get(callback)).getPackage();
				String topPackage;
				if (activityManager == null) {
					topPackage = null;
				} else {
					topPackage = activityManager.getRunningTasks(1).get(0).topActivity
							.getPackageName();
				}
				if (!TextUtils.isEmpty(topPackage) && topPackage.equals(packageName)) {
					callback.onSaveData(info);
					break;
				}
			} catch (Exception e) {
				LogTag.verbose("[PayService] dispatchSaveData error: " + e);
			}
		}
		// Must pair with beginBroadcast, so it sits after the loop and also runs after a break.
		callbackList.finishBroadcast();
	}

	/**
	 * Always remembers info for later start commands, but writes to the table only when its SDK
	 * type is not -1. A new row gets the default 7200000 ms interval; an existing row, keyed by
	 * app id and package, gets the interval from info.
	 */
	void saveAppInfo(IAppInfo info) {
		appInfo = info;
		if (info.getSdkType() != -1) {
			if (!isAppInfoExisted(info)) {
				if (info != null) {
					ContentValues values = new ContentValues();
					values.put("app_id", info.getAppId());
					values.put("package_name", info.getPackage());
					values.put("app_channel", info.getAppChannel());
					values.put("app_version", info.getAppVersion());
					values.put("province", info.getProvince());
					values.put("sdk_type", Integer.valueOf(info.getSdkType()));
					values.put("switch_interval", Integer.valueOf(7200000));
					if (dbHelper.insert("app_info", values) > 0L) {
						if (testMode) {
							LogTag.debug("[PayService] Insert AppInfo success.");
						}
					} else if (testMode) {
						LogTag.debug("[PayService] Insert AppInfo fail.");
					}
				}
			} else if (info != null) {
				ContentValues values = new ContentValues();
				values.put("app_channel", info.getAppChannel());
				values.put("app_version", info.getAppVersion());
				values.put("province", info.getProvince());
				values.put("sdk_type", Integer.valueOf(info.getSdkType()));
				values.put("switch_interval", Integer.valueOf(info.getInterval()));
				if (dbHelper.update("app_info", values, "app_id=? AND package_name=?",
						new String[] { info.getAppId(), info.getPackage() }) > 0 && testMode) {
					LogTag.debug("[PayService] Update AppInfo success.");
				}
			}
		}
	}

	/**
	 * Nulling the field lets acquireWakeLock create a fresh lock next time; a lock that is not
	 * held is left as it is.
	 */
	final void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Reads every declared field of Build by reflection and stores its string form under the field
	 * name. A field whose value is null or unreadable is logged and skipped, so the object may
	 * hold fewer keys than Build has fields.
	 */
	static JSONObject collectDeviceInfo() {
		JSONObject info = new JSONObject();
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				Object obj = field.get(null);
				Utils.putJsonDataSafed(info, field.getName(), obj.toString());
			} catch (Exception e) {
				LogTag.verbose("[PayService] collectDeviceInfo error: " + e);
			}
		}
		return info;
	}

	String getUid() {
		return GUID.getUuid(this);
	}

	/**
	 * At most one log post is pending at a time: none is added while message 11 waits. The delay
	 * is 1 s with no retries, else 60 s × (2^retryCount − 1): retry 1 waits 60 s, retry 2 waits
	 * 180 s, and from retry 3 on nothing is scheduled.
	 */
	final void postNext() {
		if (!workHandler.hasMessages(11)) {
			long t = 1000L;
			if (retryCount != 0) {
				if (retryCount <= 2) {
					t = 60L * 1000 * (long) (Math.pow(2.0D, retryCount) - 1.0D);
					if (testMode) {
						LogTag.verbose(
								"[PayService] post log retry: %d, wait: %ds",
								retryCount, t / 1000);
					}
				} else {
					return;
				}
			}
			scheduleLogPost(t);
		}
	}

	/**
	 * Uses the network monitor's state while it exists; once onDestroy clears it, falls back to
	 * the active network and counts only mobile and Wi-Fi. No active network throws inside the try
	 * and gives false.
	 */
	final boolean isNetworkAvailable() {
		if (networkMonitor != null) {
			return networkMonitor.getState() == ConnectionState.CONNECTED;
		}
		try {
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
				if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Creates and acquires a partial wake lock only when none is kept, so repeated calls do not
	 * stack acquisitions; the tag is the class's canonical name.
	 */
	void acquireWakeLock() {
		if (wakeLock == null) {
			powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (testMode) {
			LogTag.debug("[PayService] onBind(): " + intent);
		}
		return binder;
	}

	@Override
	public void onCreate() {
		// Order matters: workHandler must exist before the network monitor receives it, and
		// alarmManager, dbHelper and the receiver must be set before scheduleSwitchInterval arms
		// the first alarm.
		super.onCreate();
		LogTag.info("[PayService] Service is created.");
		context = this;
		binder = new PayServiceBinder(this);
		serviceCreated = true;
		// Reads state built by PayProxy.attach; if attach has not run, dbHelper is null and
		// testMode is false.
		testMode = PayProxy.inTestMode();
		dbHelper = PayProxy.getDBHelper();
		sdkVerXmlParser = new SdkVerXmlParser(this);
		// The handler runs on the static background thread, so work messages are handled off the
		// main thread.
		workHandler = new PayServiceHandler(this, workThread.getLooper());
		OkHttpRequest request;
		try {
			request = new OkHttpRequest();
		} catch (NoClassDefFoundError e) {
			request = null;
		}
		httpUtil = new HttpUtil(context, request);
		networkMonitor = new NetworkMonitor();
		networkMonitor.register(this);
		networkMonitor.addHandler(workHandler);
		connectivityManager = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE
		);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		activityManager = (ActivityManager) getSystemService(
				Context.ACTIVITY_SERVICE
		);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		telephonyUtility = TelephonyUtilityImpl.getInstance(this);
		telephonyUtility.registerListener();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_SET_SWITCH_INTERVAL");
		switchReceiver = new SwitchIntervalReceiver(this);
		registerReceiver(switchReceiver, intentFilter);
		// Null info makes the first delay come from the table's first row, or two hours when the
		// table is empty.
		scheduleSwitchInterval(this, null);
	}

	@Override
	public void onDestroy() {
		// Undoes the registrations from onCreate; killing callbackList drops every registered
		// client.
		super.onDestroy();
		if (callbackList != null) {
			callbackList.kill();
		}
		if (networkMonitor != null) {
			networkMonitor.unregister();
			networkMonitor.removeHandler(workHandler);
			networkMonitor = null;
		}
		if (telephonyUtility != null) {
			telephonyUtility.unregisterListener();
			telephonyUtility.getTelephonyInfo().unregisterHandler(workHandler);
			telephonyUtility = null;
		}
		releaseWakeLock();
		if (switchReceiver != null) {
			unregisterReceiver(switchReceiver);
		}
		// Starts this service again when it is no longer listed among the running services.
		if (serviceCreated)
			ensureServiceRunning(context);
		LogTag.info("[PayService] Service is destroyed.");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY is returned only when the intent carries extras; the other paths return the
		// superclass result.
		int result = START_STICKY;
		if (testMode) {
			LogTag.debug("[PayService] onStartCommand(): intent=" + intent
					+ ", flags=" + flags + ", startId=" + startId);
		}
		// Only intents that carry extras are turned into work messages. The "command" extra
		// becomes msg.what and startId becomes arg1; the work is about the registered app.
		if (intent == null) {
			result = super.onStartCommand(intent, flags, startId);
		} else {
			Bundle data = intent.getExtras();
			if (data == null) {
				result = super.onStartCommand(intent, flags, startId);
			} else {
				Message msg = workHandler.obtainMessage();
				msg.arg1 = startId;
				msg.what = data.getInt("command");
				// Null until saveAppInfo has run.
				msg.obj = appInfo;
				msg.sendToTarget();
			}
		}
		return result;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (testMode) {
			LogTag.debug("[PayService] onUnbind(): " + intent);
		}
		return super.onUnbind(intent);
	}

	/**
	 * Built in onCreate and returned from every onBind.
	 */
	private PayServiceStub binder;

}
