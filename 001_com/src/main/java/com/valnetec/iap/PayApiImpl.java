/*
 * Acts as the SDK's hub. initialize records the activity and application context, builds the
 * default app info and picks its sdk type, starts and binds PayService, starts LogService, and
 * wires the skin, event and SMS helpers. After that, payments, plugin messages and lifecycle calls
 * are forwarded to managers fetched through their getInstance methods on each call. The shared
 * state lives in this singleton's fields, chiefly appInfo, whose sdk type and interval the bound
 * service can overwrite through the callback. Most methods need initialize to have run first,
 * because appContext, activity and telephonyUtility start as null.
 */
package com.valnetec.iap;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import com.valnetec.iap.bi.ILogCollector;
import com.valnetec.iap.bi.LogCollectorImpl;
import com.valnetec.iap.db.JalvaTiaDatabase;
import com.valnetec.iap.event.EventHandler;
import com.valnetec.iap.framework.PluginEntry;
import com.valnetec.iap.framework.PluginManager;
import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.payment.IPaymentResult;
import com.valnetec.iap.payment.ModuleSwitchConfig;
import com.valnetec.iap.payment.OnPaymentListener;
import com.valnetec.iap.payment.PaymentManager;
import com.valnetec.iap.payment.SdkPaymentManager;
import com.valnetec.iap.payment.strategy.PaymentResult;
import com.valnetec.iap.telephony.TelephonyUtility;
import com.valnetec.iap.telephony.TelephonyUtilityImpl;
import com.valnetec.iap.util.FileUtils;
import com.valnetec.iap.util.LogService;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.SmsSender;
import com.valnetec.iap.util.SmsUtil;
import com.valnetec.iap.util.http.HttpUtil;
import com.valriza.gui.SkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * The SDK's one {@link SdkInterface}: what PayProxy, the payment managers and the plugins call.
 * Built in PayProxy's static initializer, before cc-core is loaded, so the constructor touches
 * neither natives nor a Context.
 */
public class PayApiImpl implements SdkInterface {

    private static final String SDK_VERSION = "2.1.16";
    /**
     * Created when the class loads, and the private constructor keeps it the only instance.
     */
    private static final PayApiImpl instance = new PayApiImpl();

    /**
     * Starts as an empty IAppInfo so reads made before initialize get an object, and initialize
     * then replaces it.
     */
    IAppInfo appInfo = new IAppInfo();
    TelephonyUtility telephonyUtility;
    boolean testMode;
    final List promptItems = new ArrayList();
    /**
     * The application context, not the activity, is used for services, preferences and system
     * services.
     */
    Context appContext;

    private Activity activity;
    private IPayService service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * postMessage and removeMessage pick one of these two main-thread handlers by the restrict
     * flag, so a runnable must be removed with the same flag it was posted with.
     */
    private final Handler restrictHandler = new Handler(Looper.getMainLooper());

    /**
     * The service calls this with new app info. Only the sdk type and interval are copied into the
     * current appInfo, and OwnerRefreshRunnable then runs on the main handler instead of on the
     * thread that delivered the call.
     */
    private final CallbackStub callback = new CallbackStub() {
        @Override
        public void onSaveData(IAppInfo info) {
            if (info != null) {
                appInfo.setSdkType(info.getSdkType());
                appInfo.setInterval(info.getInterval());
                postMessage(new OwnerRefreshRunnable(PayApiImpl.this), false, 0);
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = PayServiceStub.asInterface(binder);
            try {
                // The callback is registered together with the appInfo current when the connection
                // is made.
                service.registerCallback(callback, appInfo);
            } catch (RemoteException e) {
                LogTag.warn("registerCallback error", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared on disconnect, so sendServiceMessage skips sending until the service
            // connects again.
            service = null;
        }
    };

    private PayApiImpl() {
    }

    public static SdkInterface getInstance() {
        return instance;
    }

    // ---- init and exit

    @Override
    public void initialize(Context context) {
        initialize(context, null);
    }

    @Override
    public void initialize(Context context, OnInitListener l) {
        LogTag.info("call initialize(): " + context);
        // The context must be an Activity, or this cast throws before any setup happens.
        activity = (Activity) context;
        appContext = context.getApplicationContext();
        testMode = PayProxy.inTestMode();
        telephonyUtility = TelephonyUtilityImpl.getInstance(appContext);
        getPluginManager().init(activity);
        try {
            // createDefaultAppInfo carries over the old sdk type, which is then replaced by
            // getCurrentSdkType: the stored type if it is 0 or more, otherwise the pay type
            // handler's choice. Any failure here sets the type to -2.
            appInfo = createDefaultAppInfo();
            appInfo.setSdkType(getCurrentSdkType());
        } catch (Exception e) {
            LogTag.error("initialize error", e);
            appInfo.setSdkType(-2);
        }
        // The service is started as well as bound, so it keeps running after unbindService. The
        // binding hands the binder to the connection, which registers the callback.
        Intent intent = new Intent(IPayService.class.getName());
        intent.setClass(appContext, PayService.class);
        appContext.startService(intent);
        appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        appContext.startService(new Intent(appContext, LogService.class));
        SkinManager.getInstance().loadSkin(this);
        EventHandler.getInstance().initialize(this);
        EventHandler.getInstance().requestEvents(Arrays.asList("0001"), getPaymentManager());
        getSmsUtil().registerSmsReceiver(activity);
        if (l != null) {
            // runOnUiThread runs InitCompleteRunnable at once when initialize is already on the UI
            // thread, and posts it otherwise.
            activity.runOnUiThread(new InitCompleteRunnable(this, l));
        }
    }

    @Override
    public void endActivity(OnExitListener l) {
        // Only notifies the listener, on the caller's thread.
        if (l != null) {
            l.onExit();
        }
    }

    // ---- payment

    @Override
    public void doPayment(Context context, String itemCode, int sdkType, String cpParam, OnPaymentListener l) {
        // If initialize never set an activity, the first one passed to a payment is kept, so
        // getActivity and showTips have one.
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        getPaymentManager().pay(itemCode, sdkType, cpParam, l);
    }

    @Override
    public boolean exec(int sdkType, String action, Object callbackContext, JSONObject jsonArgs) {
        return getPluginManager().exec2(sdkType, action, callbackContext, jsonArgs);
    }

    @Override
    public PaymentManager getPaymentManager() {
        return SdkPaymentManager.getInstance(this);
    }

    @Override
    public void showTips() {
        // Without an activity, no toast is shown.
        if (activity != null) {
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isSupportPayType(int type) {
        // Pay type codes are the keys of the plugin map.
        return pluginEntries().containsKey(Integer.valueOf(type));
    }

    @Override
    public boolean isEmuPay() {
        return false;
    }

    // ---- sdk type

    private Map pluginEntries() {
        Map entries = getPluginManager().getPluginEntries();
        // Falls back to the natively loaded list when the manager's map is null or empty, so
        // lookups still work while the manager holds no entries.
        return entries == null || entries.isEmpty() ? PluginManager.native_loadPluginList() : entries;
    }

    @Override
    public int getDefaultSdkType() {
        String operator = getOperator();
        // With no SIM operator, getOperator returns an empty string, and the lookup then uses
        // 000000, the same code that getRestrictMccmnc accepts for any SIM.
        return getDefaultSdkType(operator.length() == 0 ? "000000" : operator);
    }

    /** The default plugin for the operator, else any plugin for it, else -1. */
    @Override
    public int getDefaultSdkType(String mccmnc) {
        // For example, with mccmnc 46002, a default entry whose list contains it wins at once. A
        // matching non-default entry is kept as any, and if several match, the last one in
        // iteration order is kept. With no match at all, the result is -1.
        int any = -1;
        for (Iterator it = pluginEntries().entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            PluginEntry entry = (PluginEntry) e.getValue();
            // contains is a substring test, so one entry can list several codes in a single string
            // and match any of them.
            if (entry.mccmnc != null && mccmnc != null && entry.mccmnc.contains(mccmnc)) {
                if (entry.isDefault) {
                    return ((Integer) e.getKey()).intValue();
                }
                any = ((Integer) e.getKey()).intValue();
            }
        }
        return any;
    }

    private PaymentResult selectSdkType() {
        return PayProxy.getPayTypeHandler().select();
    }

    @Override
    public int getCurrentSdkType() {
        // A stored type of 0 or more is used. A negative type, such as -2 after a failed
        // initialize, lets the pay type handler choose.
        if (appInfo.getSdkType() >= 0) {
            return appInfo.getSdkType();
        }
        return selectSdkType().getSdkType();
    }

    @Override
    public int getSdkType() {
        // Unlike getCurrentSdkType, this returns the stored value even when it is negative.
        return appInfo.getSdkType();
    }

    /** null: the plugin serves this SIM; "": use the default plugin of this SIM. */
    @Override
    public String getRestrictMccmnc(String mccmnc) {
        String operator = getOperator();
        // For example, with operator 46001, an mccmnc of "46001,46002" or anything containing
        // 000000 gives null. With no SIM operator, only 000000 gives null.
        if (mccmnc != null && (mccmnc.contains("000000") || (operator.length() > 0 && mccmnc.contains(operator)))) {
            return null;
        }
        return "";
    }

    @Override
    public boolean isReporting() {
        // A selection is made on every call and only its tag is compared, and getReportSdkType
        // selects again to get the type.
        return "报备支付".equals(selectSdkType().getTag());
    }

    @Override
    public int getReportSdkType() {
        // -1 means not reporting, and showAbout and moreApps then send their plugin message with
        // sdk type -1.
        return isReporting() ? selectSdkType().getSdkType() : -1;
    }

    /** Called once a payment's result is delivered: posts the switch result, then the result's pay type. */
    @Override
    public void postSdkSwitchResult(String log) {
        Map params = new HashMap();
        // appinfo carries the four fields of appInfoJson as JSON text, and uid comes from getUid,
        // which may generate a new id.
        params.put("appinfo", appInfoJson(getAppInfo()));
        params.put("uid", getUid());
        params.put("sr", log);
        getHttpUtil().POST(NetConstants.COMMAND_POST_SDK_SWITCH_RESULT, params, null);
        // After the post is queued, the payment manager's result code is wrapped in IntArgRunnable
        // and run on the main handler.
        postMessage(new IntArgRunnable(this, getPaymentManager().getPayResult().getPayResult()), false, 0);
    }

    // ---- messages

    @Override
    public void postMessage(Runnable runnable, boolean restrict, long delayMillis) {
        (restrict ? restrictHandler : handler).postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of that runnable from the chosen handler; a runnable that is
     * already running is not stopped.
     */
    @Override
    public void removeMessage(Runnable runnable, boolean restrict) {
        (restrict ? restrictHandler : handler).removeCallbacks(runnable);
    }

    @Override
    public void postMessage(final int sdkType, final String action, final Object data) {
        // Plugin messages always go through the main handler, so sendMessage runs on the main
        // thread even when posted from a worker.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getPluginManager().sendMessage(sdkType, action, data);
            }
        });
    }

    @Override
    public Object onMessage(String action, Object data) {
        // Handled actions return TRUE, and any other action returns null so the caller can treat
        // it as unhandled.
        if ("do_payment_timeout".equals(action)) {
            getPaymentManager().callPayFail(IPaymentResult.Status.PAY_TIMEOUT);
            return Boolean.TRUE;
        }
        if ("do_exit".equals(action)) {
            // For do_exit, data must be an OnExitListener or null, or the cast throws.
            endActivity((OnExitListener) data);
            return Boolean.TRUE;
        }
        return null;
    }

    @Override
    public void showAbout() {
        postMessage(getReportSdkType(), "show_about", null);
    }

    @Override
    public void moreApps() {
        postMessage(getReportSdkType(), "more_apps", null);
    }

    @Override
    public int getSoundState() {
        SdkPlugin plugin = getPluginManager().getPlugin(getCurrentSdkType());
        // Returns 1 when no plugin is registered for the current sdk type.
        return plugin == null ? 1 : plugin.getSoundState();
    }

    // ---- identity, prefs, queries

    @Override
    public String getUid() {
        // Needs appContext, so it only works after initialize, and a new UidChangeHandler is
        // passed on each call.
        return GUID.getUuidOrRegenerate(appContext, new UidChangeHandler(this));
    }

    @Override
    public String getUidGenTime() {
        return GUID.getUidTime(appContext);
    }

    @Override
    public void saveSharedPreferences(Context context, String fileName, Map values) {
        // Keys and values are stored as String.valueOf text, so a null value becomes "null", and
        // commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            editor.putString(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        editor.commit();
    }

    @Override
    public String getSharedPreferences(Context context, String fileName, String key) {
        // Returns null when the key is absent.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    @Override
    public String getChannelId(Context context) {
        return ItemMapping.getChannelID();
    }

    @Override
    public String getVersion() {
        return SDK_VERSION;
    }

    IAppInfo createDefaultAppInfo() {
        // Fresh identity comes from ItemMapping and the package name, while the sdk type is
        // carried over from the current appInfo.
        IAppInfo info = new IAppInfo();
        info.setAppId(ItemMapping.getAppID());
        info.setAppChannel(ItemMapping.getChannelID());
        info.setAppVersion(ItemMapping.getAppVersion());
        info.setPackage(appContext.getPackageName());
        info.setSdkType(appInfo.getSdkType());
        return info;
    }

    @Override
    public IAppInfo getAppInfo() {
        // Returns the live object that the service callback updates in place, so callers see later
        // changes to the sdk type and interval.
        return appInfo;
    }

    @Override
    public List getItemList() {
        return ItemMapping.native_getPayItemList();
    }

    @Override
    public boolean getItemSwitch(Context context) {
        // The four switches differ only in the module name they pass to ModuleSwitchConfig.
        return ModuleSwitchConfig.getInstance().isModuleEnabled(this, "item");
    }

    @Override
    public boolean isSdkAccessOn() {
        return ModuleSwitchConfig.getInstance().isModuleEnabled(this, "sdkaccess");
    }

    @Override
    public boolean isWeixinOn() {
        return ModuleSwitchConfig.getInstance().isModuleEnabled(this, "weixin");
    }

    @Override
    public boolean isWeiboOn() {
        return ModuleSwitchConfig.getInstance().isModuleEnabled(this, "weibo");
    }

    // ---- services

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public JalvaTiaDatabase getDBHelper() {
        return PayProxy.getDBHelper();
    }

    @Override
    public SmsUtil getSmsUtil() {
        return SmsSender.getInstance(this);
    }

    @Override
    public String getOperator() {
        // A missing utility and a missing operator both become an empty string, which callers read
        // as no SIM operator.
        String operator = telephonyUtility == null ? null : telephonyUtility.getTelephonyInfo().getSimOperator();
        return operator == null ? "" : operator;
    }

    @Override
    public ILogCollector getLogCollector() {
        return LogCollectorImpl.getInstance(this);
    }

    @Override
    public PluginManager getPluginManager() {
        return PluginManager.getInstance(this);
    }

    @Override
    public HttpUtil getHttpUtil() {
        return PayProxy.getHttpUtil();
    }

    @Override
    public ExecutorService getThreadPool() {
        return PayProxy.getThreadPool();
    }

    @Override
    public TelephonyUtility getTelephonyUtility() {
        return telephonyUtility;
    }

    @Override
    public boolean isActiveNetwork() {
        // True only for a connected active network; a missing ConnectivityManager counts as
        // offline.
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public boolean inServiceState() {
        // Returns false before initialize, while telephonyUtility is still null.
        return telephonyUtility != null && telephonyUtility.getTelephonyInfo().isSimInService();
    }

    @Override
    public IPayService getService() {
        // Null until the service connects, and again after a disconnect or destroy.
        return service;
    }

    /** Writes the log content into log/<pkg>/ and asks the service to upload it. */
    @Override
    public void postLogFile(int logType, String content) {
        // Each call writes a new file named log- followed by the current time in milliseconds.
        File dir = FileUtils.getSubDir(appContext, "log/" + appContext.getPackageName() + File.separator);
        FileUtils.writeBytes(content.getBytes(), dir, "log-" + System.currentTimeMillis());
        postMessage(new OwnerPayRunnable(this), false, 0);
    }

    private void sendServiceMessage(int what, String message, long delay) {
        // Skipped while no service is bound, and a RemoteException is only logged, so these
        // requests are sent at most once and never retried.
        if (service != null) {
            try {
                service.sendMessage(what, message, delay);
            } catch (RemoteException e) {
                LogTag.warn("sendMessage error", e);
            }
        }
    }

    private static String appInfoJson(IAppInfo info) {
        // Only these four fields appear, and postSdkSwitchResult sends the text as its appinfo
        // value.
        JSONObject object = new JSONObject();
        com.valnetec.iap.util.Utils.putJsonDataSafed(object, "app_id", info.getAppId());
        com.valnetec.iap.util.Utils.putJsonDataSafed(object, "app_channel", info.getAppChannel());
        com.valnetec.iap.util.Utils.putJsonDataSafed(object, "app_version", info.getAppVersion());
        com.valnetec.iap.util.Utils.putJsonDataSafed(object, "province", info.getProvince());
        return object.toString();
    }

    // ---- service requests of the helper runnables

    void invokeStatisticsSendPayResult(int code) {
        // The text joins the result code and the current sdk type. For example, code 1 with sdk
        // type 3 sends "1-3" as message 102.
        sendServiceMessage(102, code + "-" + getCurrentSdkType(), 0);
    }

    void invokeForceBILogUpload(IAppInfo info) {
        sendServiceMessage(11, null, 0);
    }

    void invokeForceRefresh(IAppInfo info) {
        sendServiceMessage(1000, null, 0);
    }

    void invokeForceSyncPayRecord(IAppInfo info) {
        sendServiceMessage(100, null, 0);
    }

    void invokeOnForcePrompt(Context context, List items) {
        LogTag.info("prompt items: " + items);
    }

    // ---- lifecycle

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
        // Plugins get the pause and resume calls only once an activity has been set.
        if (activity != null) {
            getPluginManager().onPause(activity);
        }
    }

    @Override
    public void resume() {
        if (activity != null) {
            getPluginManager().onResume(activity);
        }
    }

    @Override
    public void destroy() {
        // Plugins are destroyed first. The service is unbound only while still connected, and
        // clearing it keeps a second destroy from calling unbindService again, which would throw.
        getPluginManager().onDestroy();
        if (appContext != null && service != null) {
            appContext.unbindService(connection);
            service = null;
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
        // Only the tracked activity's events are forwarded; the lifecycle events of other
        // activities are ignored.
        if (a == activity) {
            resume();
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (a == activity) {
            pause();
        }
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            destroy();
            // Cleared after destroy, so a later doPayment can adopt a new activity.
            activity = null;
        }
    }
}
