package com.jalvatia.hailstone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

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

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        StatsBackend.records().clear();
        HSInstance.initialize(RuntimeEnvironment.getApplication(), "300001", "FishingJoy3", "0000", "000000");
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
        settle(() -> got.size() == 3);
        assertTrue(msg(0).contains("InitGame:channel=000000:version=1.0:"));
        assertTrue(msg(1).contains("CustomEvent:channel=000000:version=1.0:account=dev:roleid=0000:rolename=0000:type=IAP:description={IAPTypeCKPAYIAPAdapter}:"));
        assertTrue(msg(2).contains("AddCash:channel=000000:version=1.0:account=dev:paytype=1:cash_add=150:delta=50:"));

        StatsBackend.refuse(true);
        HSDataStat.customEvent("dev", null, null, "Lost", null);
        settle(() -> !ShadowLog.getLogsForTag("HSDataCache").isEmpty());
        StatsBackend.refuse(false);
        HSDataStat.startSession();
        settle(() -> got.size() == 5);
        assertTrue(msg(3).contains("CustomEvent:") && msg(3).contains(":type=Lost:"));
        assertTrue(msg(4).contains("InitGame:"));
        // sent once: the next session brings no copy of it
        HSDataStat.startSession();
        settle(() -> got.size() == 6);
        assertTrue(msg(5).contains("InitGame:"));
    }

    @Test
    public void recordFormatAndHash() throws Exception {
        HSDataStat.addCash("d:e=v&&", -1, 0, 50);
        settle(() -> StatsBackend.records().size() == 1);
        JSONObject posted = new JSONObject(StatsBackend.records().get(0));
        assertEquals("300001", posted.getString("game"));
        assertEquals("0000", posted.getString("server"));
        assertEquals("android", posted.getString("sys"));
        String msg = posted.getString("msg");
        assertTrue(msg, msg.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d AddCash:channel=000000:version=1\\.0"
                + ":account=dev:paytype=-1:cash_add=0000:delta=50:equdid=[^:=]+:dvid=[^:=]+:imsi=[^:=]+"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(msg.getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), posted.getString("hash"));
    }

    private static boolean working() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HSWorker) {
                return true;
            }
        }
        return false;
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
