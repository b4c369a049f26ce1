/*
 * One test for the log collector. ShadowLog.stream is pointed at the file named by the
 * LOGCAT_BUFFER environment variable, and a line is written with android.util.Log. The test then
 * builds LogService, broadcasts collectAction, and uses PayServiceTest.settle to wait for exactly
 * one dated .log file that holds that line. The stream is reset in finally.
 */
package com.valnetec.iap.util;

import static com.valnetec.iap.PayServiceTest.settle;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** P11: on a collect action the log collector writes the device log (logcat's stand-in reads LOGCAT_BUFFER) into its dated file. */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    @Test
    public void collectActionWritesTheDeviceLog() throws Exception {
        // LOGCAT_BUFFER must be set; without it getenv returns null and new File(null) throws
        // NullPointerException.
        File buffer = new File(System.getenv("LOGCAT_BUFFER"));
        // Autoflush is on, so each Log line is in the file before the collector reads it.
        ShadowLog.stream = new PrintStream(new FileOutputStream(buffer), true); // the device's log
        try {
            Log.i("game", "a line of the device log");
            LogService service = Robolectric.buildService(LogService.class).create().get();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LogService.collectAction));
            // The same choice the service makes: the external files directory when sdcardState is
            // 0, otherwise the app-private directory.
            File dir = service.sdcardState == 0 ? service.getExternalFilesDir("logcat") : service.getDir("logcat", 0);
            settle(() -> {
                // Only files named with digits and hyphens ending in .log count, so Log.log and
                // other files are ignored.
                File[] files = dir.listFiles((d, name) -> name.matches("[-0-9]+\\.log"));
                try {
                    return files != null && files.length == 1
                            && new String(Files.readAllBytes(files[0].toPath())).contains("I/game: a line of the device log");
                } catch (Exception e) {
                    // A read failure, for example while the file is still being written, counts as
                    // not done yet.
                    return false;
                }
            });
            assertFalse(new File(dir, "Log.log").exists());
        } finally {
            // Reset so that later tests' log output no longer goes to the buffer file.
            ShadowLog.stream = null;
        }
    }
}
