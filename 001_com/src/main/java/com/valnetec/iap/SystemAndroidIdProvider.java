/*
 * Reads ANDROID_ID from Settings.System through the static context AndroidIdProvider.create sets;
 * create uses it only below API level 3.
 */
package com.valnetec.iap;

import android.provider.Settings;

final class SystemAndroidIdProvider extends AndroidIdProvider {

    private SystemAndroidIdProvider() {
        super();
    }

    SystemAndroidIdProvider(byte b) {
        this();
    }

    @Override
    public final String getAndroidId() {
        return Settings.System.getString(context.getContentResolver(),
                Settings.System.ANDROID_ID);
    }
}
