/*
 * Reads ANDROID_ID from Settings.Secure through the context stored by AndroidIdProvider.create,
 * which picks this reader from API 3 up.
 */
package com.valnetec.iap;

import android.provider.Settings;

final class SecureAndroidIdProvider extends AndroidIdProvider {

    private SecureAndroidIdProvider() {
        super();
    }

    SecureAndroidIdProvider(byte b) {
        this();
    }

    @Override
    public final String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
