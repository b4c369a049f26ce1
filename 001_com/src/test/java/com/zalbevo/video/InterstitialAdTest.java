/*
 * Loads, shows and closes an InterstitialAd against a StandInServer that is started before each
 * test and stopped after it. Every listener callback is appended as a short string to one shared
 * list, so a test can assert on the exact order of callbacks. The await helper runs the main
 * looper while it waits, so callbacks posted to the main thread become visible. The second test
 * covers how requests are limited: a repeated load fails, and a ready check sends no request until
 * the stored request time says the server's interval has passed.
 */
package com.zalbevo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private StandInServer server;
    private Activity activity;
    private InterstitialAd ad;
    /**
     * A copy-on-write list lets callbacks add entries while the test reads or compares the list,
     * without concurrent modification errors.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // INTERNET is granted on the shadow application before any ad is created or loaded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // The server is running before the ad is built, and tearDown stops it after every test.
        server = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The placement id "placement-1" is the prefix of the preference key that the second test
        // resets.
        ad = new InterstitialAd(activity, "app-1", "placement-1");
        ad.setAdListener(new InterstitialAdListener() {
            public void onAdFailed(String message) {
                events.add("failed: " + message);
            }

            public void onAdPresent() {
                events.add("present");
            }

            public void onAdReady() {
                events.add("ready");
            }

            public void onAdDismissed() {
                events.add("dismissed");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesTheAdListThenShowsAndClosesTheAd() {
        ad.loadAd();
        await(() -> events.contains("ready"));
        assertTrue(ad.isAdReady());

        ad.showAd(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Idling runs the dismissal callback that was posted to the main looper, so "dismissed" is
        // in the list before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ready", "present", "dismissed"), events);
    }

    @Test
    public void keepsTheRequestIntervalsAndShowsNoAdWithoutItsVideo() throws Exception {
        ad.loadAd();
        await(() -> events.contains("ready"));
        // A second load right after a successful one reports "Request too frequently" instead of
        // fetching again.
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed: Request too frequently", events.get(events.size() - 1));

        // Removing the downloaded videos leaves the ad list in place but makes the ad not ready,
        // so showAd reports "No Ads".
        for (File video : new File(activity.getFilesDir(), "video_download/videoad/video").listFiles()) {
            assertTrue(video.delete());
        }
        // The request time is kept so the test can later show that the ready check sent no new
        // request.
        long requested = ad.lastRequestTime;
        assertFalse(ad.isAdReady());
        ad.showAd(activity);
        assertEquals("failed: No Ads", events.get(events.size() - 1));
        // within the server's interval a ready check requests nothing
        CountDownLatch drained = new CountDownLatch(1);
        // Waiting for a task submitted to TaskExecutor gives any work the ready check queued there
        // time to run before lastRequestTime is compared.
        TaskExecutor.execute(drained::countDown);
        assertTrue(drained.await(10, TimeUnit.SECONDS));
        assertEquals(requested, ad.lastRequestTime);

        // once the server's interval has passed, a ready check fetches the list and its videos again
        PreferenceHelper.putString(activity, "placement-1_interstitial_request_time", "0");
        events.clear();
        assertFalse(ad.isAdReady());
        await(() -> events.contains("ready"));
        assertTrue(ad.isAdReady());
    }

    /**
     * Polls up to 500 times with a 20 ms sleep between tries, about 10 seconds in all, and idles
     * the main looper before each check; it fails with "timed out", and an interrupt becomes an
     * AssertionError.
     */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
