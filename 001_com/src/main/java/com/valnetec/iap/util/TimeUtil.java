/*
 * Singleton clock that prefers NTP time, carried forward from the last sync, over the device's
 * wall clock.
 */
package com.valnetec.iap.util;

import android.os.SystemClock;

/**
 * The SDK's clock: the NTP time once {@link NtpClient} has synced, else the system clock.
 */
public final class TimeUtil {

    private static final TimeUtil instance = new TimeUtil();

    private TimeUtil() {
    }

    public static TimeUtil getInstance() {
        return instance;
    }

    public long getCurrentTime() {
        NtpClient ntp = NtpClient.instance();
        if (ntp.getLastSyncTime() > 0) {
            // Adds the real time elapsed since the sync to the offset: offset 1,000,000 synced at
            // elapsed 5,000 and read at elapsed 8,000 gives 1,003,000, whatever the wall clock was
            // set to meanwhile.
            return ntp.getOffset() + SystemClock.elapsedRealtime() - ntp.getLastSyncTime();
        }
        return System.currentTimeMillis();
    }
}
