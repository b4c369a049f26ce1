/*
 * Adapts an ActivityLifecycleListener to the platform's Application.ActivityLifecycleCallbacks and
 * passes every callback straight to the wrapped listener with the same arguments.
 * LifecycleRegistrar registers one of these on SDK 14 and above.
 */
package com.lannolin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle forwarder
 */
final class LifecycleForwarder implements Application.ActivityLifecycleCallbacks {

	/**
	 * the listener that receives the forwarded callbacks
	 */
    private final ActivityLifecycleListener delegate;
    
    /**
     * constructs a lifecycle forwarder with {@link ActivityLifecycleListener}
     * @param listener an implement of {@link ActivityLifecycleListener}
     */
    public LifecycleForwarder(ActivityLifecycleListener listener) {
        // Stored as given; the callbacks below and hashCode dereference it without a null check.
        delegate = listener;
    }

    /**
     * Two forwarders are equal when they wrap the very same listener object (a reference
     * comparison), so a new forwarder built around an already wrapped listener matches the
     * existing one.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean flag = true;
        if(obj != this) {
            if(!(obj instanceof LifecycleForwarder) || ((LifecycleForwarder)obj).delegate != delegate)
                flag = false;
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        // This is consistent with equals because equal forwarders share one delegate; the delegate
        // must be non-null or this throws.
        return delegate.hashCode();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        delegate.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        delegate.onActivityDestroyed(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        delegate.onActivityPaused(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        delegate.onActivityResumed(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        delegate.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        delegate.onActivityStarted(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        delegate.onActivityStopped(activity);
    }
}
