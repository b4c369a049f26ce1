/*
 * Runs the payment SDK under Robolectric with PayApp as the application, so the SDK's attach has
 * already opened its database and read the item config before any test. launch starts the splash
 * activity as a launcher would. sim reaches the telephony manager the SDK itself holds, because a
 * shadow taken from the application would not affect what the SDK reads. Tests that change the SIM
 * or the app_info table restore them in finally blocks, since the SDK state lives for the whole
 * process.
 */
package com.valnetec.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.valnetec.iap.bi.info.ISimInfo;
import com.valnetec.iap.bi.info.SimInfo;
import com.valnetec.iap.db.JalvaTiaDatabase;
import com.valnetec.iap.framework.PluginManager;
import com.valnetec.iap.telephony.ReflectiveTelephonyInfo;
import com.valnetec.iap.telephony.TelephonyInfo;
import com.valnetec.iap.util.LogService;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;

import standin.StandInServer;

/** The payment core: attach at app start (PayApp), splash, initialize, queries and their rules. */
@RunWith(RobolectricTestRunner.class)
public class PayCoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private PayActivity launch() {
        // A launcher intent, as the home screen would send, so the activity takes its start-up
        // path.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, intent);
        // setup runs create, start and resume, and get returns the live activity.
        return c.setup().get();
    }

    /** The SIM that the SDK's telephony singleton reads (it keeps the first app's manager). */
    private ShadowTelephonyManager sim() throws Exception {
        // getTelephonyManager is not public, hence the reflection.
        Method m = TelephonyInfo.class.getDeclaredMethod("getTelephonyManager");
        m.setAccessible(true);
        return shadowOf((TelephonyManager) m.invoke(ReflectiveTelephonyInfo.getInstance(app)));
    }

    private void setSimOperator(String mccmnc) throws Exception {
        sim().setSimOperator(mccmnc);
    }

    @Test
    public void attachAtAppStartOpensDatabaseReadsItemsAndSelectsSdkType() {
        assertTrue(app instanceof PayApp);
        assertNotNull(PayProxy.getDBHelper());
        assertNotNull(PayProxy.getHttpUtil());
        assertEquals("30001001", ItemMapping.getAppID());
        assertEquals(0, ItemMapping.getPayMode());
        // no SIM: the default plugin for any SIM (WeChat, 250)
        assertEquals(250, PayProxy.getPayTypeHandler().select().getSdkType());
    }

    @Test
    public void splashThenDestActivity() {
        PayActivity activity = launch();
        // Nothing starts at once; the splash waits, and the next activity is seen only after 2000
        // ms of looper time.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.cocos2d.fishingjoy3.FishingJoy3Activity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initializeLoadsPluginsStartsServiceAndCallsBack() {
        PayService service = Robolectric.buildService(PayService.class).create().get();
        // Registers the service's binder so a bindService from initialize connects straight to
        // this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class), service.onBind(null));
        AtomicReference<Boolean> result = new AtomicReference<Boolean>();
        // result::set records the callback's boolean; it stays null if no callback comes.
        PayProxy.initialize(launch(), result::set);
        // Idling delivers the bind and the callback, both of which are posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, result.get());
        Map plugins = PluginManager.getInstance(PayProxy.getSdkInterface()).getPluginEntries();
        // Seven plugin entries are loaded, and the lookup through getInstance(null) expects the
        // manager that initialize already filled.
        assertEquals(7, plugins.size());
        assertEquals("com.valriza.sdk.PBSdk", PluginManager.getInstance(null).getPluginEntry(254).pluginClass);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PayService.class.getName(), started.getComponent().getClassName());
        // Both the pay service and LogService must have been started.
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(i -> i.getComponent().getClassName().equals(LogService.class.getName())));
        assertNotNull(PayProxy.getSdkInterface().getService());
    }

    @Test
    public void queriesAnswerFromTheConfig() {
        // The overload without a callback; the queries below are answered from the parsed config.
        PayProxy.initialize(launch());
        assertEquals("10001", PayProxy.getChannelId(app));
        assertEquals("30001001", PayProxy.getAppInfo().getAppId());
        assertEquals(app.getPackageName(), PayProxy.getAppInfo().getPackage());
        assertEquals("2.1.16", PayProxy.getVersion());
        List items = PayProxy.getItemList();
        assertEquals(4, items.size());
        PayItem first = (PayItem) items.get(0);
        assertEquals("001", first.getItemCode());
        assertEquals("200", first.getItemPrice());
        // Only pay types listed in the config are supported, so 201 is and 999 is not.
        assertTrue(PayProxy.isSupportPayType(201));
        assertFalse(PayProxy.isSupportPayType(999));
        assertEquals(-1, PayProxy.getReportSdkType());
    }

    @Test
    public void sdkTypeFollowsSimThenStoredType() throws Exception {
        JalvaTiaDatabase db = PayProxy.getDBHelper();
        try {
            // With no stored type, the SIM's operator code decides: 46001 selects 103 and 46000
            // selects 0.
            setSimOperator("46001");
            assertEquals(103, PayProxy.getPayTypeHandler().select().getSdkType());
            setSimOperator("46000");
            assertEquals(0, PayProxy.getPayTypeHandler().select().getSdkType());
            db.delete("app_info", "package_name=?", new String[] {app.getPackageName()}); // what a service stored before
            // the type the service stored for this app wins over the default when its plugin serves the SIM ...
            ContentValues values = new ContentValues();
            for (String column : new String[] {"app_channel", "app_version", "province"}) {
                values.put(column, "1");
            }
            values.put("app_id", "30001001");
            values.put("package_name", app.getPackageName());
            values.put("sdk_type", Integer.valueOf(1));
            values.put("switch_interval", Integer.valueOf(7200000));
            db.insert("app_info", values);
            // The stored type 1 beats the 0 that the 46000 SIM would give on its own.
            assertEquals(1, PayProxy.getPayTypeHandler().select().getSdkType());
            // ... and is passed over when it does not
            setSimOperator("46003");
            // After the switch to 46003, the stored type 1 is skipped and that SIM's default, 201,
            // is chosen.
            assertEquals(201, PayProxy.getPayTypeHandler().select().getSdkType());
        } finally {
            // Cleanup runs in finally because the database and the SIM belong to the whole
            // process, so a failed assert must not leak them into other tests.
            db.delete("app_info", "package_name=?", new String[] {app.getPackageName()});
            setSimOperator(null);
        }
    }

    @Test
    public void provinceFromTheImsiLookupWhenTheIccidGivesNone() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            sim().setSimState(TelephonyManager.SIM_STATE_READY);
            sim().setSimSerialNumber("89860000000000000000"); // its province segment is 00: none
            // With no province from the ICCID, SimInfo has to fall back to looking this IMSI up on
            // the server.
            sim().setSubscriberId("460001012345678");
            PayProxy.initialize(launch());
            ISimInfo info = new SimInfo(PayProxy.getSdkInterface());
            // The lookup is asynchronous; getProvinceCode answers "-1" until it lands, and is
            // polled for at most 500 × 20 ms, about 10 s.
            for (int i = 0; i < 500 && info.getProvinceCode().equals("-1"); i++) {
                Thread.sleep(20);
            }
            assertEquals("09", info.getProvinceCode()); // 上海, the ninth of Config.provinceMap
        } finally {
            sim().setSimState(TelephonyManager.SIM_STATE_ABSENT);
            sim().setSimSerialNumber(null);
            sim().setSubscriberId(null);
            server.stop();
        }
    }

    @Test
    public void itemLookups() throws Exception {
        Map info = ItemMapping.getPaySdkItemInfo("002");
        assertEquals("钻石礼包", info.get(ItemMapping.ITEM_NAME));
        assertEquals("600", info.get(ItemMapping.ITEM_PRICE));
        assertEquals("60", info.get(ItemMapping.ITEM_NUMBER));
        assertEquals("11", ItemMapping.getPaySDKChannel("002", 0));
        assertEquals("TOOL3", ItemMapping.native_getPaySdkParam("003", 201, "alias"));
        // Item 003 has some value for type 0, and item 004 has none.
        assertFalse(ItemMapping.native_isAllElementEmpty("003", 0));
        assertTrue(ItemMapping.native_isAllElementEmpty("004", 0));
        assertEquals("wx30001001fishing", ItemMapping.native_getPaySdkConfigParam("WXConfig", "AppId"));
        // An unknown code throws MessageException rather than returning an empty map; reaching the
        // AssertionError means it was accepted.
        try {
            ItemMapping.getPaySdkItemInfo("999");
            throw new AssertionError("unknown item accepted");
        } catch (MessageException expected) {
        }
    }

    @Test
    public void databaseStoresValuesEncryptedAndFindsThem() {
        JalvaTiaDatabase db = PayProxy.getDBHelper();
        ContentValues values = new ContentValues();
        values.put("app_id", "30001001");
        values.put("package_name", "org.example.game");
        values.put("sdk_type", Integer.valueOf(103));
        assertTrue(db.insert("app_info", values) > 0);
        Cursor c = db.query("app_info", "package_name=?", new String[] {"org.example.game"});
        try {
            assertTrue(c.moveToFirst());
            // Read straight from the cursor, sdk_type is not the plain "103", which shows values
            // are stored encrypted; decrypt restores the original text.
            String raw = c.getString(c.getColumnIndex("sdk_type"));
            assertNotEquals("103", raw);
            assertEquals("103", JalvaTiaDatabase.decrypt(raw));
        } finally {
            c.close();
        }
    }
}
