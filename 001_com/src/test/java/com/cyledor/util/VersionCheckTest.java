/*
 * Each test runs the version request against the local server and inspects the outcome on the main
 * looper. A newer version gives a prompt whose positive button opens the download link; a matching
 * versionCode gives no prompt at all.
 */
package com.cyledor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** G9: the version check, as FishingJoy3WrapperActivity.startVersionTask runs it. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * A fresh server and activity per test; tearDown stops the server so the next test starts its
     * own.
     */
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The server's answer. */
    private String check() throws Exception {
        VersionHandler handler = new VersionHandler(activity);
        String url = VersionTask.getVersionInstall(activity, "300001", "000000", false);
        // get blocks for up to 10 s for the task's background result. The idle afterwards runs
        // whatever the task posted to the main looper, such as the handler's prompt.
        String answer = new VersionTask(url, activity, handler).execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void newerVersionPromptsAndOpensItsDownload() throws Exception {
        check();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's follow-up is posted, so the looper is idled again before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://update.example/download/fishingjoy3.apk", open.getDataString());
    }

    @Test
    public void sameVersionDoesNotPrompt() throws Exception {
        // Sets the installed versionCode to 2 before the check so it equals the server's version;
        // the check still returns a non-null answer.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        assertNotNull(check());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
