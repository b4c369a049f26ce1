/*
 * Stand-in for the third-party pay SDK com.ck.android.app (InitHelper), which cannot be had here:
 * the init succeeds when an app key and an app id are given.
 */
package com.ck.android.app;

import android.app.Activity;
import android.text.TextUtils;

import standin.BillingUser;

public class InitHelper {
    static volatile boolean initialized;

    public InitHelper(Activity activity) {
    }

    public void initSDK(String appKey, String appId, final InitResultListener listener) {
        final boolean ok = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appId);
        initialized |= ok;
        BillingUser.answer(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.InitSuccess();
                } else {
                    listener.InitFail();
                }
            }
        });
    }
}
