/*
 * Fans each activity lifecycle callback out to a process-wide list of listeners, which
 * LifecycleRegistrar fills through addListener when the device SDK is below 14. Each callback
 * first copies the list under its lock and then calls the copied listeners outside the lock, in
 * the order they were added. A listener may therefore call addListener during dispatch without a
 * ConcurrentModificationException or a deadlock; a listener added that way only sees later events.
 */
package com.lannolin;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * lifecycle dispatcher
 */
public final class LifecycleDispatcher implements ActivityLifecycleListener {

    private static final LifecycleDispatcher instance = new LifecycleDispatcher();
    /**
     * Raw list guarded by its own monitor; every read and write goes through a synchronized block
     * on it.
     */
    private final ArrayList listeners = new ArrayList();
    
    public static LifecycleDispatcher getInstance() {
        return instance;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Object[] listeners = snapshotListeners();
        // A null snapshot means no listener is registered, so the loop is skipped.
        if(listeners != null) {
            for(Object listener : listeners)
                ((ActivityLifecycleListener)listener).onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Object[] listeners = snapshotListeners();
        if(listeners != null) {
            for(Object listener : listeners)
                ((ActivityLifecycleListener)listener).onActivityDestroyed(activity);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Object[] listeners = snapshotListeners();
        if(listeners != null) {
            for(Object listener : listeners)
                ((ActivityLifecycleListener)listener).onActivityPaused(activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Object[] listeners = snapshotListeners();
        if(listeners != null) {
            for(Object listener : listeners)
                ((ActivityLifecycleListener)listener).onActivityResumed(activity);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Object[] listeners = snapshotListeners();
        if(listeners != null) {
            for(Object listener : listeners)
                ((ActivityLifecycleListener)listener).onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Object[] listeners = snapshotListeners();
        if(listeners != null) {
            for(Object listener : listeners)
                ((ActivityLifecycleListener)listener).onActivityStarted(activity);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Object[] listeners = snapshotListeners();
        if(listeners != null) {
            for(Object listener : listeners)
                ((ActivityLifecycleListener)listener).onActivityStopped(activity);
        }
    }
    
    /**
     * There is no duplicate check, so adding the same listener twice makes it receive each event
     * twice.
     */
    final void addListener(ActivityLifecycleListener listener) {
        synchronized(this.listeners) {
            this.listeners.add(listener);
        }
    }
    
    private LifecycleDispatcher() {
    }

    /**
     * Returns a fresh array copy of the listeners, or null when the list is empty, so callers can
     * iterate without holding the lock.
     */
    private Object[] snapshotListeners() {
        Object[] listeners = null;
        synchronized(this.listeners) {
            if(this.listeners.size() > 0)
                listeners = this.listeners.toArray();
        }
        return listeners;
    }
}
