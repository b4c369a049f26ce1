/*
 * Static entry point that the host app calls: attach sets up shared services from the Application,
 * and most other methods forward to the single SdkInterface from PayApiImpl. attach builds the
 * crash handler, test config parser, log, database, HTTP helper and skin. It then links five
 * payment selectors into a chain and asks the head for a result whose SDK type decides which SDK
 * Application class is created and attached by reflection. The parser, database, HTTP helper and
 * selector chain stay in static fields read through getters, so attach must run before them.
 * doPayment, exit and initialize must be called on the main thread.
 */
package com.valnetec.iap;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.valnetec.iap.db.JalvaTiaDatabase;
import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.payment.OnPaymentListener;
import com.valnetec.iap.payment.strategy.AppInfoPaymentSelector;
import com.valnetec.iap.payment.strategy.AssetPaymentSelector;
import com.valnetec.iap.payment.strategy.DefaultPaymentSelector;
import com.valnetec.iap.payment.strategy.PaymentResult;
import com.valnetec.iap.payment.strategy.PaymentSelector;
import com.valnetec.iap.payment.strategy.TestModePaymentSelector;
import com.valnetec.iap.payment.strategy.TestPaymentSelector;
import com.valnetec.iap.util.AppLog;
import com.valnetec.iap.util.CacheCleaner;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.http.HttpUtil;
import com.valnetec.iap.util.http.OkHttpRequest;
import com.valnetec.iap.xml.ConfigXmlParser;
import com.valriza.gui.SkinManager;
import com.lannolin.LifecycleRegistrar;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PayProxy {

    /**
     * Head of the selector chain built in attach; null until attach runs.
     */
    private static PaymentSelector payTypeHandler;
    private static JalvaTiaDatabase dbHelper;
    private static HttpUtil httpUtil;
    private static ConfigXmlParser configXmlParser;
    /**
     * Every forwarding method below delegates to this one instance, fixed when the class is
     * initialized.
     */
    private static SdkInterface sdkInterface = PayApiImpl.getInstance();
    /**
     * Shared cached pool handed out by getThreadPool; it creates threads on demand and reuses idle
     * ones.
     */
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();

    static {
        // Runs once when the class is first used, so the native library is loaded before any
        // static method; a library that cannot be loaded makes class initialization fail.
        long t = System.currentTimeMillis();
        System.loadLibrary("cc-core");
        Log.d("ccloader", "load cc-core cost: " + (System.currentTimeMillis() - t) + "ms");
    }

    /**
     * Reads the stored extend_pay_type/sdkType preference and parses it as an int. Every exception
     * is swallowed, so a missing, non-numeric or unreadable value gives -1.
     */
    private static int readExtendSdkType(Context context) {
        int sdkType = -1;
        try {
            sdkType = Integer.valueOf(sdkInterface.getSharedPreferences(context, "extend_pay_type", "sdkType"));
        } catch (Exception e) {

        }
        return sdkType;
    }

    /**
     * Creates the named Application subclass through the context's class loader and calls the
     * hidden Application.attach(Context) by reflection, with args as its argument list. It then
     * runs onCreate, so that SDK starts as if the system had launched it. Any failure, such as a
     * missing no-arg constructor or method, is logged and the SDK is left unattached.
     */
    private static void attachContext(Context context, Class sdkAppCls, Object... args) {
        try {
            Application application = (Application) context.getClassLoader().loadClass(sdkAppCls.getName()).newInstance();
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            // attach is not public, so access checks must be turned off before invoke.
            attach.setAccessible(true);
            attach.invoke(application, args);
            application.onCreate();
        } catch (Exception e) {
            LogTag.error("attachContext error: ", e);
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Must be called with the Application itself; any other Context throws. The selector chain
     * must be fully linked before select is called on its head.
     */
    public static void attach(Context context) {
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("Context must be instanceof Application!");
        }
        Log.i(AppLog.tag, "call init(): context=" + context);
        CrashHandler.getInstance().init(context);
        configXmlParser = loadConfigXmlParser(context);
        AppLog.init(context);
        CacheCleaner.getInstance().clean();
        dbHelper = JalvaTiaDatabase.getInstance(context);
        OkHttpRequest okHttpRequest;
        // When OkHttpRequest's classes cannot be linked, the NoClassDefFoundError is caught and
        // HttpUtil gets null instead of attach failing.
        try {
            okHttpRequest = new OkHttpRequest();
        } catch (NoClassDefFoundError e) {
            okHttpRequest = null;
        }
        httpUtil = new HttpUtil(context, okHttpRequest);
        ItemMapping.native_parse();
        SkinManager.getInstance().loadSkin(context);
        LifecycleRegistrar.register((Application) context, sdkInterface);
        PaymentSelector testModePaymentSelector = TestModePaymentSelector.getInstance(context);
        PaymentSelector testPaymentSelector = TestPaymentSelector.getInstance(context);
        PaymentSelector assetPaymentSelector = AssetPaymentSelector.getInstance(context);
        PaymentSelector appInfoPaymentSelector = AppInfoPaymentSelector.getInstance(context);
        PaymentSelector defaultPaymentSelector = DefaultPaymentSelector.getInstance(context);
        // Links the chain in the order test mode, test, asset, app info, default; payTypeHandler
        // and the select call both start at the test mode selector.
        testModePaymentSelector.setNext(testPaymentSelector);
        testPaymentSelector.setNext(assetPaymentSelector);
        assetPaymentSelector.setNext(appInfoPaymentSelector);
        appInfoPaymentSelector.setNext(defaultPaymentSelector);
        payTypeHandler = testModePaymentSelector;
        PaymentResult request = testModePaymentSelector.select();
        LogTag.debug("[attach] request: " + request);
        int sdkType = request.getSdkType();

        LogTag.debug("[attach] sdkType: " + sdkType);
        // Types 0, 1, 103 and 201 each map to one SDK Application class, and a class that cannot
        // be found is logged. Any other value, including 3, attaches nothing here.
        switch (sdkType) {
            case 0:
                try {
                    attachContext(context, Class.forName("com.valnetec.iap.sdk.GbSdkApp"), context);
                } catch (ClassNotFoundException e) {
                    LogTag.error("attachContext error", e);
                }
                break;

            case 1:
                try {
                    attachContext(context, Class.forName("com.valnetec.iap.sdk.MmSdkApp"), context);
                } catch (ClassNotFoundException e) {
                    LogTag.error("attachContext error", e);
                }
                break;

            case 103:
                try {
                    attachContext(context, Class.forName("com.valnetec.iap.sdk.UniSdkApp"), context);
                } catch (ClassNotFoundException e) {
                    LogTag.error("attachContext error", e);
                }
                break;

            case 201:
                try {
                    attachContext(context, Class.forName("com.valnetec.iap.sdk.EgameSdkApp"), context);
                } catch (ClassNotFoundException e) {
                    LogTag.error("attachContext error", e);
                }
                break;

            default:
                break;
        }
        // Type 3 defers to the extend preference: 1 attaches the MM SDK class, and every other
        // value, including -1 when the preference is unreadable, attaches the GB SDK class.
        if (sdkType == 3) { // 扩展
            int extendSdkType = readExtendSdkType(context);
            LogTag.verbose("extendSdkType: " + extendSdkType + ", available: "
                    + (extendSdkType != -1 && extendSdkType != 256 && extendSdkType != -2));
            switch (extendSdkType) {
                case 1:
                    try {
                        attachContext(context, Class.forName("com.valnetec.iap.sdk.MmSdkApp"), context);
                        break;
                    } catch (ClassNotFoundException e) {
                        LogTag.error("attachContext error", e);
                        break;
                    }
                default:
                    try {
                        attachContext(context, Class.forName("com.valnetec.iap.sdk.GbSdkApp"), context);
                        return;
                    } catch (ClassNotFoundException e2) {
                        LogTag.error("attachContext error", e2);
                        return;
                    }
            }
        }
    }

    /**
     * Builds the parser once, from assets/test_config.xml when it opens and otherwise with the
     * context-only constructor. If open throws, input stays null, the close in finally throws and
     * is swallowed, and the fallback runs. If the asset opens but parsing throws, input is
     * non-null and no fallback parser is made.
     */
    private static ConfigXmlParser loadConfigXmlParser(Context context) {
        if (configXmlParser == null) {
            InputStream input = null;
            try {
                input = context.getResources().getAssets().open("test_config.xml");
                configXmlParser = new ConfigXmlParser(context, input);
            } catch (Exception e) {
            } finally {
                try {
                    input.close();
                } catch (Exception e2) {
                }
            }
            if (input == null) {
                configXmlParser = new ConfigXmlParser(context);
            }
        }
        return configXmlParser;
    }

    /**
     * Throws instead of posting when not on the main looper thread; otherwise forwards the call
     * unchanged to the SDK interface.
     */
    public static void doPayment(Context context, String itemId, int orderType, String reserve, OnPaymentListener listener) {
        if (!isMainThread()) {
            throw new RuntimeException("Call doPayment must be in UI thread.");
        }
        sdkInterface.doPayment(context, itemId, orderType, reserve, listener);
    }

    /**
     * Passes -1 as orderType.
     */
    public static void doPayment(Context context, String itemId, String reserve, OnPaymentListener listener) {
        doPayment(context, itemId, -1, reserve, listener);
    }

    /**
     * While the SDK interface says it is reporting, the exit message goes to the report SDK type;
     * otherwise it goes to the current SDK type.
     */
    public static void exit(Context context, OnExitListener listener) {
        if (!isMainThread()) {
            throw new RuntimeException("Call exit must be in UI thread.");
        } else if (sdkInterface.isReporting()) {
            sdkInterface.postMessage(sdkInterface.getReportSdkType(), "do_exit", listener);
        } else {
            sdkInterface.postMessage(sdkInterface.getCurrentSdkType(), "do_exit", listener);
        }
    }

    /**
     * Forwards endActivity with a null argument.
     */
    public static void free() {
        sdkInterface.endActivity(null);
    }

    public static IAppInfo getAppInfo() {
        return sdkInterface.getAppInfo();
    }

    public static String getChannelId(Context context) {
        return sdkInterface.getChannelId(context);
    }

    /**
     * Returns null until attach has run loadConfigXmlParser; the database, HTTP and selector
     * getters below are likewise null before attach.
     */
    public static final ConfigXmlParser getConfigXmlParser() {
        return configXmlParser;
    }

    public static final JalvaTiaDatabase getDBHelper() {
        return dbHelper;
    }

    public static final HttpUtil getHttpUtil() {
        return httpUtil;
    }

    public static List getItemList() {
        return sdkInterface.getItemList();
    }

    public static boolean getItemSwitch(Context context) {
        return sdkInterface.getItemSwitch(context);
    }

    public static final PaymentSelector getPayTypeHandler() {
        return payTypeHandler;
    }

    public static int getReportSdkType() {
        return sdkInterface.getReportSdkType();
    }

    public static SdkInterface getSdkInterface() {
        return sdkInterface;
    }

    public static int getSoundState() {
        return sdkInterface.getSoundState();
    }

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    public static String getVersion() {
        return sdkInterface.getVersion();
    }

    /**
     * True whenever a parser exists, which after attach includes the fallback built without the
     * asset file.
     */
    public static final boolean inTestMode() {
        return configXmlParser != null;
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * Same main-thread rule as doPayment; listener may be null, as the one-argument overload
     * passes.
     */
    public static void initialize(Context context, OnInitListener listener) {
        if (!isMainThread()) {
            throw new RuntimeException("Call initialize must be in UI thread.");
        }
        sdkInterface.initialize(context, listener);
    }

    public static boolean isSupportPayType(int payType) {
        return sdkInterface.isSupportPayType(payType);
    }


    /**
     * The lifecycle hooks below each forward to one SDK interface method.
     */
    public static void onDestroy() {
        sdkInterface.destroy();
    }


    public static void onPause() {
        sdkInterface.pause();
    }


    public static void onResume() {
        sdkInterface.resume();
    }


    public static void onStart() {
        sdkInterface.start();
    }


    public static void onStop() {
        sdkInterface.stop();
    }
}
