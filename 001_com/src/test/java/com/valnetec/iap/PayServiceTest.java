/*
 * Robolectric tests that drive PayService and PayProxy against a local StandInServer, whose
 * SdkBackend keeps every request's form under its endpoint name. setUp clears the backend, the
 * app_info table and the log directory, builds the service, binds its binder to the application
 * and puts PayActivity on top of the task list. initialize then launches the game activity and
 * uses settle to wait until the sync reply, the two-confirmation config and the theme download
 * have all landed. The tests check the recorded forms, the decrypted app_info rows, shared
 * preferences and the alarm queue. tearDown stops the server and sets the SDK type back to -1.
 */
package com.valnetec.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.valnetec.iap.db.JalvaTiaDatabase;
import com.valnetec.iap.util.FileUtils;
import com.valnetec.iap.util.MD5;
import com.valnetec.iap.util.PBAESUtils;
import com.valriza.gui.SkinManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.SdkBackend;
import standin.StandInServer;

/** P7-P9: the pay service against the payment backend's stand-in, crash upload, server events and the theme, module switches. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {

    /**
     * The Robolectric application, used as the context for files, preferences and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The database helper that PayProxy hands out; the tests read, wipe and seed the app_info
     * table through it.
     */
    private final JalvaTiaDatabase db = PayProxy.getDBHelper();
    private StandInServer server;
    private PayService service;
    private File logDir;

    @Before
    public void setUp() throws Exception {
        // Started before the service exists, so every request the service sends reaches this
        // server.
        server = StandInServer.start();
        // Cleared so that received(...) lists only this test's requests.
        SdkBackend.clear();
        // A null where clause deletes every row, so stored(...) and the alarm test see only rows
        // written during this test.
        db.delete("app_info", null, null);
        // The per-package log directory. Emptying it means that in crashFileIsUploaded
        // listFiles()[0] is the crash file, and that the upload test counts only the files it
        // writes.
        logDir = FileUtils.getSubDir(app, "log/" + app.getPackageName() + File.separator);
        for (File f : logDir.listFiles()) {
            f.delete();
        }
        // Only create() runs here, so no start command reaches the service until a test sends one.
        service = Robolectric.buildService(PayService.class).create().get();
        // Makes any bindService to the PayService component return this instance's binder, so
        // PayProxy talks to the service the tests inspect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class), service.onBind(null));
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo(); // the game is on top
        top.topActivity = new ComponentName(app, PayActivity.class);
        // The shadow ActivityManager then reports this single task, whose top activity belongs to
        // the app.
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
    }

    @After
    public void tearDown() {
        server.stop();
        db.delete("app_info", null, null);
        ((PayApiImpl) PayProxy.getSdkInterface()).appInfo.setSdkType(-1); // the type the server gave
    }

    /**
     * PayProxy.initialize from the launcher; waits for the service to take the app, for its sync's reply to reach the app
     * (onSaveData, so that no reply is left for the next test's service) and for event 0001's theme download.
     */
    private PayActivity initialize() throws Exception {
        // ACTION_MAIN with CATEGORY_LAUNCHER, the same intent a home screen sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        PayProxy.initialize(activity);
        // The preferences that the theme event writes, including the downloaded theme's md5.
        SharedPreferences prefs = app.getSharedPreferences("two_confirmation_config", Context.MODE_PRIVATE);
        // SkinManager's private downloadTask field is read by reflection, so the wait can tell
        // whether a theme download is still running.
        Field task = SkinManager.class.getDeclaredField("downloadTask");
        task.setAccessible(true);
        // Done only when the service is ready, a positive interval from the sync reply is stored,
        // the md5 is present, and no download task exists or the last one has finished.
        settle(() -> {
            try {
                AsyncTask t = (AsyncTask) task.get(SkinManager.getInstance());
                return service.sdkReady && PayProxy.getAppInfo().getInterval() > 0 && prefs.contains("md5")
                        && (t == null || t.getStatus() == AsyncTask.Status.FINISHED);
            } catch (IllegalAccessException e) {
                // BooleanSupplier cannot throw checked exceptions, so a reflection failure becomes
                // an AssertionError.
                throw new AssertionError(e);
            }
        });
        shadowOf(Looper.getMainLooper()).idle(); // the refresh that onSaveData posts
        return activity;
    }

    /**
     * The connectivity broadcast triggers the uploads of pending files; idling delivers it to the
     * receivers.
     */
    private void networkUp() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and the clock on (the service's delayed work waits on it) until done holds, at most 10 s. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // Each of at most 200 rounds moves the clock 500 ms, so delayed work fires, and sleeps 50
        // ms so background threads can answer. That is 200 × 50 ms ≈ 10 s of wall time and up to
        // 100 s of simulated time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        // Checks once more after the loop, so the test fails when the condition never held.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the decrypted column of the row for pkg, or null when no such row exists; the cursor
     * is closed in every case.
     */
    private String stored(String pkg, String column) {
        Cursor c = db.query("app_info", "package_name=?", new String[] {pkg});
        try {
            return c.moveToFirst() ? JalvaTiaDatabase.decrypt(c.getString(c.getColumnIndex(column))) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void syncStoresTheServersSdkTypeAndHandsItBack() throws Exception {
        initialize();
        // 201 is the type the server's reply carries; settle is needed because the reply is
        // applied asynchronously.
        settle(() -> PayProxy.getAppInfo().getSdkType() == 201); // through onSaveData
        // The form of the first sync request; its appinfo field is a JSON string.
        Map<String, String> form = SdkBackend.received("syncSdkInfo").get(0);
        assertEquals("30001001", new JSONObject(form.get("appinfo")).getString("app_id"));
        assertFalse(form.get("uid").isEmpty());
        // The row stores the same type, proving the reply was saved for this package as well as
        // handed to the app.
        assertEquals("201", stored(app.getPackageName(), "sdk_type"));
    }

    /** A payment's result (here an unknown item's failure, code 1) posts the pay type with the current plugin's type. */
    @Test
    public void paymentResultPostsPayType() throws Exception {
        PayActivity activity = initialize();
        // "999" is an item the app does not know, so the payment fails; the result callback is
        // ignored.
        PayProxy.doPayment(activity, "999", "cp-1", (state, result) -> { });
        settle(() -> !SdkBackend.received("postPayType").isEmpty());
        // The expected value is built from the type that is current when the assertion runs, so it
        // follows whatever the sync left.
        assertEquals("1-1-" + PayProxy.getSdkInterface().getCurrentSdkType(), SdkBackend.received("postPayType").get(0).get("result"));
    }

    @Test
    public void crashFileIsUploaded() throws Exception {
        initialize();
        // with the pay service as its context the handler saves the crash and lets the process live on
        CrashHandler.getInstance().init(service);
        try {
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            CrashHandler.getInstance().init(app);
        }
        // The directory was emptied in setUp, so the crash file is its only entry.
        File crash = logDir.listFiles()[0];
        assertTrue(crash.getName().startsWith("crash-"));
        networkUp();
        // Waits both for the upload and for the file's deletion after the upload succeeds.
        settle(() -> !SdkBackend.received("uploadCrashInfo").isEmpty() && !crash.exists());
        Map<String, String> form = SdkBackend.received("uploadCrashInfo").get(0);
        assertTrue(form.get("exception").startsWith("java.lang.IllegalStateException: boom"));
        assertEquals("30001001", new JSONObject(form.get("appinfo")).getString("app_id"));
        assertTrue(new JSONObject(form.get("deviceinfo")).has("MODEL"));
    }

    @Test
    public void event0001DownloadsAndLoadsTheTheme() throws Exception {
        // The theme is deleted so that initialize must download it again.
        File theme = new File(FileUtils.getSubDir(app, "layout/" + app.getPackageName() + File.separator), "customtheme.co");
        theme.delete();
        // The old ZipFile is kept so the wait can detect a new one by reference.
        ZipFile before = SkinManager.getInstance().getZipFile();
        initialize();
        settle(() -> {
            ZipFile loaded = SkinManager.getInstance().getZipFile();
            return loaded != before && loaded.getName().equals(theme.getPath());
        });
        SharedPreferences prefs = app.getSharedPreferences("two_confirmation_config", Context.MODE_PRIVATE);
        // The stored md5 must equal the downloaded file's own MD5.
        assertEquals(MD5.getFileMD5(theme), prefs.getString("md5", null));
        assertEquals("1", prefs.getString("two_confirmation_pay", null));
        assertEquals("0", prefs.getString("two_confirmation_back", null));
    }

    @Test
    public void moduleSwitchesOfTheShippedFile() throws Exception {
        initialize();
        // Both switches come from the file shipped with the app, and both are on.
        assertTrue(PayProxy.getItemSwitch(app));
        assertTrue(PayProxy.getSdkInterface().isWeiboOn());
    }

    /**
     * No client yet: start commands 102/106 have no app to report or save, the alarm is 2 h away; when it fires, each stored
     * app still installed is synced (the others dropped) and the next alarm follows the server's interval.
     */
    @Test
    public void switchIntervalAlarm() throws Exception {
        // No client has bound yet, so these commands have no app to report or save; startId is 1
        // for both.
        for (int command : new int[] {102, 106}) {
            service.onStartCommand(new Intent().putExtra("command", command), 0, 1);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE));
        // Converted to seconds: the alarm must fall 7200 s (2 h) away, within 5 s.
        assertEquals(7200, (alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis()) / 1000.0, 5);
        // One row for the app's own, installed package and one for a package that is not
        // installed.
        for (String pkg : new String[] {app.getPackageName(), "org.example.gone"}) {
            ContentValues values = new ContentValues();
            for (String column : new String[] {"app_channel", "app_version", "province"}) {
                values.put(column, "1");
            }
            values.put("app_id", "30001001");
            values.put("package_name", pkg);
            // A 600000 ms (10 min) interval that the server's reply replaces.
            values.put("sdk_type", Integer.valueOf(250));
            values.put("switch_interval", Integer.valueOf(600000));
            db.insert("app_info", values);
        }
        // Fires the 2-hour alarm at once instead of advancing the clock.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Waits until the stored interval is 1800000 ms (30 min) and the next alarm falls about 30
        // min away, within 5 s.
        settle(() -> "1800000".equals(stored(app.getPackageName(), "switch_interval")) && alarms.peekNextScheduledAlarm() != null
                && Math.abs(alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis() - 1800000) < 5000);
        // A single sync, for the installed package only; the other row is deleted, so its lookup
        // returns null.
        assertEquals(1, SdkBackend.received("syncSdkInfo").size());
        assertEquals(null, stored("org.example.gone", "app_id"));
    }

    /** uptype 0-3 by the file's name, its bytes as hex; pay-type and crash records as text; an empty or unknown file stays. */
    @Test
    public void logFilesUploadedByName() throws Exception {
        // The index in this array is the expected uptype: log 0, uid 1, activeuser 2, firstactive
        // 3.
        String[] upload = {"log-1", "uid-1", "activeuser-1", "firstactive-1"};
        for (String name : upload) {
            FileUtils.writeBytes(name.getBytes(), logDir, name);
        }
        // A pay-type record whose result field is expected in a postPayType request.
        FileUtils.writeBytes("{\"result\":\"1-0-250\"}".getBytes(), logDir, "paytype-1");
        // An empty log file and a file with an unknown prefix, which should both be left in place.
        FileUtils.writeBytes(new byte[0], logDir, "log-2");
        FileUtils.writeBytes("?".getBytes(), logDir, "other-1");
        initialize();
        networkUp();
        List<Map<String, String>> got = SdkBackend.received("upload");
        // Four uploads, and only the two files that stay left in the directory.
        settle(() -> got.size() == 4 && logDir.list().length == 2);
        Map<String, String> byType = new HashMap<String, String>();
        for (Map<String, String> form : got) {
            // The body travels under "log" or "deviceinfo" depending on the form, and is keyed by
            // uptype for the check below.
            byType.put(form.get("uptype"), form.containsKey("log") ? form.get("log") : form.get("deviceinfo"));
        }
        for (int i = 0; i < upload.length; i++) {
            // For example, "log-1" must arrive under uptype 0 as the hex of its own bytes.
            assertEquals(PBAESUtils.toHex(upload[i].getBytes()), byType.get(String.valueOf(i)));
        }
        assertEquals("1-0-250", SdkBackend.received("postPayType").get(0).get("result"));
        // The TreeSet sorts the names, so the order that list() returns does not matter.
        assertEquals(Arrays.asList("log-2", "other-1"), Arrays.asList(new java.util.TreeSet<String>(Arrays.asList(logDir.list())).toArray()));
    }
}
