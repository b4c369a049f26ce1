package org.cocos2dx.DataStatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvatia.hailstone.HSDataStatTest;

import java.util.Hashtable;
import java.util.List;

import org.cocos2d.fishingjoy3.FishingJoy3Activity;
import org.cocos2dx.fishingjoy3.Game;
import org.cocos2dx.fishingjoy3.StatWrapper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;
import standin.StatsBackend;

/** G13: the game's events and cash records, and the activity's session, reach the statistics server. */
@RunWith(RobolectricTestRunner.class)
public class DataStatisticsControllerTest {

    @Test
    public void eventsAndCashReachServerRefusedOnesGoNextSession() throws Exception {
        StandInServer server = StandInServer.start();
        List<String> got = StatsBackend.records();
        DataStatisticsController.getInstance().onStop(); // a game activity of an earlier test may have left its session open
        HSDataStatTest.settle(() -> true);
        // The list is cleared only after that settle, so records produced by the stop above do not
        // shift this test's indexes.
        got.clear();
        try {
            ActivityController<FishingJoy3Activity> game = Robolectric.buildActivity(FishingJoy3Activity.class).setup();
            Hashtable<String, String> catchInfo = new Hashtable<>();
            catchInfo.put("fish", "shark");
            Game.fromNative(() -> {
                StatWrapper.logEvent("Catch", catchInfo);
                StatWrapper.logEventWithAddingCash("dev", 1, 150, 50);
            });
            // The wait holds only once the InitGame record is found (position 0 or later), the
            // Catch event sits after it, and the cash record with its account, pay type, added
            // cash and delta sits above position 0.
            HSDataStatTest.settle(() -> HSDataStatTest.at(":type=Catch:description={fishshark}:") > HSDataStatTest.at("InitGame:channel=")
                    && HSDataStatTest.at("InitGame:channel=") >= 0 && HSDataStatTest.at(":account=dev:paytype=1:cash_add=150:delta=50:") > 0);
            // The first record is the session start, and its game field carries the app ID.
            assertEquals("300001", new JSONObject(got.get(0)).getString("game"));

            StatsBackend.refuse(true);
            int before = got.size();
            Game.fromNative(() -> StatWrapper.logEvent("Lost"));
            // A log under the HSDataCache tag is the sign that the refused event was kept rather
            // than dropped; the refusal is lifted only after that.
            HSDataStatTest.settle(() -> !ShadowLog.getLogsForTag("HSDataCache").isEmpty());
            StatsBackend.refuse(false);
            // The refused post added nothing to the server's records.
            assertEquals(before, got.size());
            // Stopping ends the session and starting opens a new one, and this is what sends the
            // kept records.
            game.pause().stop().restart().start().resume();
            // the next session sends what was kept (the refused event, the session's logout), then starts
            HSDataStatTest.settle(() -> got.size() == before + 3);
            assertTrue(msg(before).contains(":type=Lost:"));
            assertTrue(msg(before + 1).contains("RoleLogout:"));
            assertTrue(msg(before + 2).contains("InitGame:"));
        } finally {
            // The refusal is reset here too, so a failed assertion cannot leave later tests with a
            // server that refuses everything.
            StatsBackend.refuse(false);
            server.stop();
        }
    }

    /**
     * Reads the msg field of the i-th record the server received.
     */
    private static String msg(int i) throws Exception {
        return new JSONObject(StatsBackend.records().get(i)).getString("msg");
    }
}
