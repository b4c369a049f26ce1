/*
 * Records a video through SharePlusInterface while advancing the main looper's clock, with a pause
 * and a resume in between. It checks that the four listeners fire in order, that only unpaused
 * time is counted and that a file is written at the reported path. Invoker must be initialized
 * with the activity and the Bundle before any recording call, and it is terminated at the end.
 */
package net.qualeren.sdk.shareplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import net.qualeren.sdk.Invoker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharePlusInterfaceTest {

    @Test
    public void recordsWithPausesAndCallsTheListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putInt("gameid", 0);
        params.putInt("SNS", 63);
        Invoker.initialize(activity, params);
        List<String> events = new ArrayList<String>();
        // The start listener gets the game name from the recorder, and the test expects
        // "FishingJoy3".
        SharePlusInterface.setOnStartListener((type, orientation, game) -> events.add("start " + game));
        SharePlusInterface.setOnPauseListener(() -> events.add("pause"));
        SharePlusInterface.setOnResumeListener(() -> events.add("resume"));
        SharePlusInterface.setOnStopListener((type, orientation, game) -> events.add("stop"));

        assertTrue(SharePlusInterface.isEnabled());
        // startRecord returns 0 here, and the assertion treats that as a successful start.
        assertEquals(0, SharePlusInterface.startRecord());
        idleFor(2);
        SharePlusInterface.pauseRecord();
        idleFor(5);
        SharePlusInterface.resumeRecord();
        idleFor(1);
        SharePlusInterface.stopRecord();
        idleFor(1);

        assertEquals(List.of("start FishingJoy3", "pause", "resume", "stop"), events);
        // Worked example: 2 s before the pause plus 1 s after the resume gives 3000 ms; the 5 s
        // spent paused and the 1 s idled after stopping are not counted.
        assertEquals(3000, SharePlusInterface.getVideoTimesMs());
        assertTrue(new File(SharePlusInterface.getVideoPath()).isFile());
        Invoker.terminate();
    }

    private static void idleFor(int seconds) {
        // idleFor moves the main looper's clock forward by the given seconds and runs every task
        // that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
