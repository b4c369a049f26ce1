/*
 * Stand-in for the China Unicom UniPay offline SDK (com.unicom.dcLoader.Utils), which cannot be had
 * here. A pay is checked (pay code), then standin.BillingUser answers: they refuse (flag 3,
 * cancelled) unless a test has them confirm. The exit dialog is answered by a user who confirms;
 * more games and the lifecycle only log.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import standin.BillingUser;

public class Utils {
    private static final String TAG = "UniPay";
    private static Utils instance;

    public interface UnipayPayResultListener {
        void PayResult(String payCode, int flag, int flag2, String desc);
    }

    public interface UnipayExitListener {
        void onConfirmExit();

        void onCancelExit();
    }

    public static synchronized Utils getInstances() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /** The SDK initializes itself when it is first obtained. */
    public boolean isInit() {
        return true;
    }

    public void pay(Context context, String payCode, String orderId, UnipayPayResultListener listener) {
        answer(payCode, orderId, listener);
    }

    public void payOnline(Context context, String payCode, String type, String orderId, UnipayPayResultListener listener) {
        answer(payCode, orderId, listener);
    }

    private static void answer(final String payCode, String orderId, final UnipayPayResultListener listener) {
        final int flag;
        final String desc;
        if (TextUtils.isEmpty(payCode)) {
            flag = 2;
            desc = "no pay code";
        } else if (BillingUser.confirms()) {
            flag = 1;
            desc = "paid";
        } else {
            flag = 3;
            desc = "cancelled by user";
        }
        Log.d(TAG, "pay " + payCode + " " + orderId + " -> " + flag + " " + desc);
        BillingUser.answer(new Runnable() {
            @Override
            public void run() {
                listener.PayResult(payCode, flag, 0, desc);
            }
        });
    }

    public void onPause(Context context) {
        Log.d(TAG, "pause " + context);
    }

    public void onResume(Context context) {
        Log.d(TAG, "resume " + context);
    }

    public void exitSDK(Activity activity, final UnipayExitListener listener) {
        BillingUser.answer(new Runnable() {
            @Override
            public void run() {
                listener.onConfirmExit();
            }
        });
    }

    public void moreGame(Activity activity) {
        Log.d(TAG, "more games");
    }
}
