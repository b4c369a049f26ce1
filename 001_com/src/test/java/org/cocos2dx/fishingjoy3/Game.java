/*
 * Provides helpers that let tests start the game activity, call in as the native side does, read
 * what reached native code, and wait for background work. Calls from native run on a fresh thread.
 * The main looper is then idled so that whatever the call posted runs before the test goes on.
 */
package org.cocos2dx.fishingjoy3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2d.fishingjoy3.FishingJoy3Activity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Test helper: the game activity as the start launches it, the native side's calls, waiting. */
public class Game {

    public static FishingJoy3Activity start() {
        // `setup()` takes the activity through create, start and resume, and idling afterwards
        // runs what those steps posted.
        FishingJoy3Activity activity = Robolectric.buildActivity(FishingJoy3Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs r on a thread of its own, as the game's GL thread calls Java. */
    public static void fromNative(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
        // The join comes first, so every task the thread posted is already queued when the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls that reached the native game (its stand-in logs each one). */
    public static List<String> nativeCalls() {
        List<String> calls = new ArrayList<>();
        // Each native call is recorded as the message of a log entry under the tag "game", in call
        // order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** Runs the main looper until done holds (worker threads post back to it), at most 15 s. */
    public static boolean settle(BooleanSupplier done) throws InterruptedException {
        // The limit works out as 300 rounds of 50 ms, which is 15 s; each round idles first, so
        // posted results can make the condition true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle and check after the loop means a result that lands on the final round still
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
