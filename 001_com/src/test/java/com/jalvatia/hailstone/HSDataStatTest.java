package com.jalvatia.hailstone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;
import standin.StatsBackend;

/** G13: the statistics SDK's records, as the game's statistics front sets it up and sends them. */
@RunWith(RobolectricTestRunner.class)
public class HSDataStatTest {

    private StandInServer server;
    // the SDK keeps the first channel it is given for the life of the process (an earlier game test may have set it)
    private String channel;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        settle(() -> true); // a worker of an earlier test may still be posting
        // the work manager is kept per process: start as a new process would, since a worker that ended after its test
        // reported to that test's looper, which dropped the report, and the worker's slot stays taken
        java.lang.reflect.Field manager = HSWorkManager.class.getDeclaredField("gInstance");
        manager.setAccessible(true);
        manager.set(null, null);
        StatsBackend.records().clear();
        HSInstance.initialize(RuntimeEnvironment.getApplication(), "300001", "FishingJoy3", "0000", "000000");
        channel = "channel=" + com.jalvatia.hailstone.HSUtils.Utils.getChannalIDString();
    }

    @After
    public void tearDown() {
        StatsBackend.refuse(false);
        server.stop();
    }

    @Test
    public void eventAndCashReachServerRefusedPostIsSentNextSession() throws Exception {
        List<String> got = StatsBackend.records();
        HSDataStat.startSession();
        HSDataStat.customEvent("dev", null, null, "IAP", "{IAPType=CKPAYIAPAdapter}");
        HSDataStat.addCash("dev", 1, 150, 50);
        // in order, after anything an earlier test of the process left queued
        settle(() -> at("AddCash:" + channel + ":version=1.0:account=dev:paytype=1:cash_add=150:delta=50:")
                > at("CustomEvent:" + channel + ":version=1.0:account=dev:roleid=0000:rolename=0000:type=IAP:description={IAPTypeCKPAYIAPAdapter}:")
                && at(":type=IAP:") > at("InitGame:" + channel + ":version=1.0:") && at("InitGame:") >= 0);

        StatsBackend.refuse(true);
        HSDataStat.customEvent("dev", null, null, "Lost", null);
        settle(() -> !ShadowLog.getLogsForTag("HSDataCache").isEmpty());
        StatsBackend.refuse(false);
        int before = got.size();
        HSDataStat.startSession();
        settle(() -> got.size() == before + 2);
        assertTrue(msg(before).contains("CustomEvent:") && msg(before).contains(":type=Lost:"));
        assertTrue(msg(before + 1).contains("InitGame:"));
        // sent once: the next session brings no copy of it
        HSDataStat.startSession();
        settle(() -> got.size() == before + 3);
        assertTrue(msg(before + 2).contains("InitGame:"));
    }

    @Test
    public void recordFormatAndHash() throws Exception {
        HSDataStat.addCash("d:e=v&&", -1, 0, 50);
        settle(() -> at("AddCash:") >= 0);
        JSONObject posted = new JSONObject(StatsBackend.records().get(at("AddCash:")));
        assertEquals("300001", posted.getString("game"));
        assertEquals("0000", posted.getString("server"));
        assertEquals("android", posted.getString("sys"));
        String msg = posted.getString("msg");
        assertTrue(msg, msg.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d AddCash:" + channel + ":version=1\\.0"
                + ":account=dev:paytype=-1:cash_add=0000:delta=50:equdid=[^:=]+:dvid=[^:=]+:imsi=[^:=]+"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(msg.getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), posted.getString("hash"));
    }

    @Test
    public void jobsSubmittedFromThreadsAtOnceRunOneAtATimeAndAllRun() throws Exception {
        settle(() -> true); // the slot is free: the start's record is sent
        HSWorkManager manager = HSWorkManager.instance();
        AtomicInteger running = new AtomicInteger(), most = new AtomicInteger(), done = new AtomicInteger();
        CyclicBarrier together = new CyclicBarrier(8);
        for (int i = 0; i < 8; i++) {
            new Thread(() -> {
                try {
                    together.await();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                manager.work(() -> {
                    most.accumulateAndGet(running.incrementAndGet(), Math::max);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    running.decrementAndGet();
                    done.incrementAndGet();
                });
            }).start();
        }
        settle(() -> done.get() == 8);
        assertEquals(1, most.get());
    }

    private static boolean working() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HSWorker) {
                return true;
            }
        }
        return false;
    }

    /** The index of the last record posted that holds part, or -1. */
    public static int at(String part) {
        List<String> got = StatsBackend.records();
        for (int i = got.size() - 1; i >= 0; i--) {
            if (got.get(i).contains(part)) {
                return i;
            }
        }
        return -1;
    }

    private static String msg(int i) throws Exception {
        return new JSONObject(StatsBackend.records().get(i)).getString("msg");
    }

    /** Runs the main looper (the workers report back to it) until done holds and no worker runs, at most 10 s. */
    public static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !(done.getAsBoolean() && !working()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }
}
