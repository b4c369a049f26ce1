/*
 * Declares the seven activity lifecycle callbacks with the same signatures as
 * Application.ActivityLifecycleCallbacks, so one implementation can be driven by
 * LifecycleForwarder or by LifecycleDispatcher.
 */
package com.lannolin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity 的生命周期方法实现
 */
public interface ActivityLifecycleListener {
	
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}
