/*
 * Stand-in for the third-party pay SDK com.ck.android.app (PayHelper), which cannot be had here.
 * An Alipay payment is checked (SDK initialized, a positive amount, an order id), then the user
 * answers: they refuse (PaymentCancel) unless a test has called confirmNext().
 */
package com.ck.android.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class PayHelper {
    /** Pay type reported with a successful Alipay payment. */
    private static final int ALIPAY = 1;
    private static volatile boolean confirmNext;

    public PayHelper(Activity activity) {
    }

    /** A test's own call: the user confirms the next payment. */
    public static void confirmNext() {
        confirmNext = true;
    }

    public void startAliPay(ProductInfo product, final PaymentResultListener listener) {
        final String money = product.info.get("money");
        final int result;
        if (!InitHelper.initialized || !isAmount(money) || TextUtils.isEmpty(product.info.get("app_order_id"))) {
            result = 1;
        } else {
            result = confirmNext ? 0 : 2;
        }
        confirmNext = false;
        Log.d("PayHelper", "startAliPay " + product.info + " -> " + result);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    listener.PaymentSuccess("paid", ALIPAY, money);
                } else if (result == 1) {
                    listener.PaymentFail();
                } else {
                    listener.PaymentCancel();
                }
            }
        });
    }

    private static boolean isAmount(String money) {
        try {
            return Double.parseDouble(money) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
