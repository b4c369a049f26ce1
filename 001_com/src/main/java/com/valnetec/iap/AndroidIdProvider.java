/*
 * Picks an Android ID reader by platform level: below API 3 it reads Settings.System, otherwise
 * Settings.Secure.
 */
package com.valnetec.iap;

import android.content.Context;
import android.os.Build;

abstract class AndroidIdProvider {

    protected static Context context; // 上下文

    abstract String getAndroidId();

    static AndroidIdProvider create(Context context) {
        // The context is static, so each create call replaces it for every provider made earlier.
        AndroidIdProvider.context = context;
        return (Build.VERSION.SDK_INT < 3 ? new SystemAndroidIdProvider(
                (byte) 0)
                : new SecureAndroidIdProvider((byte) 0));
    }
}
