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
        got.clear();
        try {
            ActivityController<FishingJoy3Activity> game = Robolectric.buildActivity(FishingJoy3Activity.class).setup();
            Hashtable<String, String> catchInfo = new Hashtable<>();
            catchInfo.put("fish", "shark");
            Game.fromNative(() -> {
                StatWrapper.logEvent("Catch", catchInfo);
                StatWrapper.logEventWithAddingCash("dev", 1, 150, 50);
            });
            HSDataStatTest.settle(() -> got.size() == 3);
            JSONObject init = new JSONObject(got.get(0));
            assertEquals("300001", init.getString("game"));
            assertTrue(init.getString("msg").contains("InitGame:channel="));
            assertTrue(msg(1).contains(":type=Catch:description={fishshark}:"));
            assertTrue(msg(2).contains(":account=dev:paytype=1:cash_add=150:delta=50:"));

            StatsBackend.refuse(true);
            Game.fromNative(() -> StatWrapper.logEvent("Lost"));
            HSDataStatTest.settle(() -> !ShadowLog.getLogsForTag("HSDataCache").isEmpty());
            StatsBackend.refuse(false);
            game.pause().stop().restart().start().resume();
            HSDataStatTest.settle(() -> got.size() == 6);
            assertTrue(msg(3).contains(":type=Lost:"));
            assertTrue(msg(4).contains("RoleLogout:"));
            assertTrue(msg(5).contains("InitGame:"));
        } finally {
            StatsBackend.refuse(false);
            server.stop();
        }
    }

    private static String msg(int i) throws Exception {
        return new JSONObject(StatsBackend.records().get(i)).getString("msg");
    }
}
