/*
 * Deletes the ".lock" file in the app's cache folder, getting the context from the current
 * Application so callers need not pass one. When no application is available it does nothing.
 */
package com.valnetec.iap.util;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

/**
 * Clears what a process that ended mid-payment left in the cache: the payment's ".lock" (no
 * payment runs at start, and a stale one would keep the skin from reloading).
 */
public final class CacheCleaner {

    private static final CacheCleaner instance = new CacheCleaner();

    private CacheCleaner() {
    }

    public static CacheCleaner getInstance() {
        return instance;
    }

    public void clean() {
        Context context = ActivityThread.currentApplication();
        if (context != null) {
            FileUtils.deleteFile(new File(FileUtils.getCacheDir(context), ".lock"));
        }
    }
}
