package com.valnetec.iap.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.valnetec.iap.PayProxy;
import com.valnetec.iap.PayService;
import com.valnetec.iap.payment.strategy.AssetPaymentSelector;
import com.valnetec.iap.payment.strategy.PaymentSelector;
import com.valnetec.iap.telephony.ReflectiveTelephonyInfo;
import com.valnetec.iap.telephony.TelephonyInfo;
import com.valnetec.iap.util.AppLog;
import com.valnetec.iap.xml.ConfigXmlParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The device and the build that the plugins' tests run on: the stand-in server, an installed app
 * (permissions, signature), the SIM, the app's optional assets test_config.xml and filter (the
 * reporting plugin), and the system that starts the activities the app asks for.
 */
final class Host extends ExternalResource {
    /**
     * The application the SDK runs in; `activity` is set only by `start()`.
     */
    final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    Activity activity;
    /**
     * The shipped parser and the selector's context, saved in `before()` so that `stop()` can
     * restore them.
     */
    private Object configParser;
    private Object selectorContext;

    @Override
    protected void before() throws Exception {
        server = StandInServer.start();
        PackageManager pm = app.getPackageManager();
        // Granting every requested permission lets no SDK step fail for lack of one.
        PackageInfo info = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName());
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // Gives the package a fixed signature, so signature lookups find one.
        info.signatures = new Signature[] {new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        PayService service = Robolectric.buildService(PayService.class).create().get();
        // Any bindService to PayService gets the binder of this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class), service.onBind(null));
        configParser = field(PayProxy.class, "configXmlParser").get(null);
        selectorContext = field(PaymentSelector.class, "context").get(AssetPaymentSelector.getInstance(app));
    }

    /** The SIM's operator (null: no SIM). */
    Host sim(String mccmnc) throws Exception {
        // The shadow must act on the TelephonyManager that TelephonyInfo itself holds, so that
        // instance is fetched through its private getter.
        Method m = TelephonyInfo.class.getDeclaredMethod("getTelephonyManager");
        m.setAccessible(true);
        TelephonyManager tm = (TelephonyManager) m.invoke(ReflectiveTelephonyInfo.getInstance(app));
        shadowOf(tm).setSimOperator(mccmnc);
        // The SIM state follows the operator: null reads as an absent SIM, anything else as ready.
        shadowOf(tm).setSimState(mccmnc == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        return this;
    }

    /** As if the app shipped test_config.xml with these settings, e.g. "<payMode>1</payMode>". */
    Host testConfig(String settings) throws Exception {
        // Replaces the static parser with one built from the given settings wrapped in a config
        // element.
        field(PayProxy.class, "configXmlParser").set(null, new ConfigXmlParser(app,
                new ByteArrayInputStream(("<config>" + settings + "</config>").getBytes(StandardCharsets.UTF_8))));
        // The log is re-read after the swap so it follows the new settings.
        AppLog.init(app);
        return this;
    }

    /** As if the app shipped the asset filter naming the plugin it reports to, e.g. "201|$46003". */
    Host reporting(String filter) throws Exception {
        // Builds a temporary APK holding only assets/filter, then adds it as the asset path of a
        // fresh AssetManager.
        File apk = File.createTempFile("filter", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/filter"));
            out.write(filter.getBytes(StandardCharsets.UTF_8));
        }
        final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Only the selector's context is swapped, so the filter is visible to the payment selector
        // and nothing else.
        field(PaymentSelector.class, "context").set(AssetPaymentSelector.getInstance(app), new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        return this;
    }

    /** The game's activity, and the SDK initialized on it as the game does at its start. */
    Activity start() {
        PayProxy.getAppInfo().setSdkType(-1); // a new process: the SDK type is selected again
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is initialized on the activity after setup, and the idle runs what
        // initialization posted.
        PayProxy.initialize(activity);
        idle();
        return activity;
    }

    /** Runs the main looper and waits for the worker threads until done (at most 10 s). */
    void await(Callable<Boolean> done) throws Exception {
        // The limit works out as 500 rounds of 20 ms, which is 10 s; a final idle runs whatever
        // the last round left.
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The system: starts the activity that the app (or a client on its behalf) last asked for; null if none. */
    Activity startRequestedActivity() throws Exception {
        // The request is looked for on the activity first and then on the application, which
        // covers a client that starts it on the app's behalf.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        // An alias's targetActivity names the class to build; otherwise the resolved activity's
        // own name is used.
        String name = target.activityInfo.targetActivity != null ? target.activityInfo.targetActivity : target.activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Lets the last payment's 3 s guard pass, undoes the assets and stops the server. */
    @Override
    protected void after() {
        try {
            stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void stop() throws Exception {
        // Advancing the clock by 4 s lets the 3 s payment guard expire, before the config, log,
        // selector context, SIM and server are put back in that order.
        idleFor(4);
        field(PayProxy.class, "configXmlParser").set(null, configParser);
        AppLog.init(app);
        field(PaymentSelector.class, "context").set(AssetPaymentSelector.getInstance(app), selectorContext);
        sim(null);
        server.stop();
    }

    /**
     * Returns a declared field, opened for reflective access, for reading or replacing private
     * statics.
     */
    private static Field field(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
