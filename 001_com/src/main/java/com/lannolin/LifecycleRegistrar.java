package com.lannolin;

import android.app.Application;
import android.os.Build;

/**
 * Lifecycle callbacks register
 */
public final class LifecycleRegistrar {

	/**
	 * true if the device sdk version is lower than 14; listeners are then added to
	 * {@link LifecycleDispatcher} instead of being registered at the application
	 */
    public static final boolean isOldSdk;

    static {
        isOldSdk = Integer.valueOf(Build.VERSION.SDK).intValue() < 14;
    }

    /**
     * register a listener for the activity lifecycle callbacks of an application
     * @param app the application to get callbacks added
     * @param listener	an interface implementation
     */
    public static void register(Application app, ActivityLifecycleListener listener) {
        if(isOldSdk)
            LifecycleDispatcher.getInstance().addListener(listener);
        else
            app.registerActivityLifecycleCallbacks(new LifecycleForwarder(listener));
    }
}
