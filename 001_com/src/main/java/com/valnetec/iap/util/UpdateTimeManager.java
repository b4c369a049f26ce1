/*
 * Singleton holding one timestamp: refresh stamps it with TimeUtil's current time and
 * getUpdateTime reads it, both synchronized so a reader sees the latest write.
 */
package com.valnetec.iap.util;

/**
 * Remembers when the service last refreshed its data (network up), on the SDK's clock.
 */
public final class UpdateTimeManager {

    private static final UpdateTimeManager instance = new UpdateTimeManager();

    /**
     * Zero until refresh is first called.
     */
    private long updateTime;

    private UpdateTimeManager() {
    }

    public static UpdateTimeManager getInstance() {
        return instance;
    }

    public synchronized void refresh() {
        updateTime = TimeUtil.getInstance().getCurrentTime();
    }

    public synchronized long getUpdateTime() {
        return updateTime;
    }
}
