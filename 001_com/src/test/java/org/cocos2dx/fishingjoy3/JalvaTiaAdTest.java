/*
 * Makes sure the ad entry points can be called from a non-main thread without throwing, whether
 * the error comes on that thread or in work it posts to the main looper.
 */
package org.cocos2dx.fishingjoy3;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G17: the ad calls are accepted, and ignored, from the game thread. */
@RunWith(RobolectricTestRunner.class)
public class JalvaTiaAdTest {

    @Test
    public void acceptedFromTheGameThread() throws Exception {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread game = new Thread(() -> {
            JalvaTiaAd.initJalvaTiaAd();
            JalvaTiaAd.showMoreGame();
        });
        // An exception on the other thread would not fail the test by itself, so the handler saves
        // it for the assertion.
        game.setUncaughtExceptionHandler((t, e) -> failure.set(e));
        game.start();
        game.join();
        // Idling runs anything the calls posted, so an error thrown there surfaces in this test as
        // well.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failure.get());
    }
}
