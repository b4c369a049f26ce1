/*
 * Stand-in for the third-party pay SDK com.ck.android.app (PayHelper), which cannot be had here.
 * An Alipay payment is checked (SDK initialized, a positive amount, an order id), then
 * standin.BillingUser answers: they refuse (PaymentCancel) unless a test has them confirm.
 */
package com.ck.android.app;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import standin.BillingUser;

public class PayHelper {
    /** Pay type reported with a successful Alipay payment. */
    private static final int ALIPAY = 1;

    public PayHelper(Activity activity) {
    }

    public void startAliPay(ProductInfo product, final PaymentResultListener listener) {
        final String money = product.info.get("money");
        final int result;
        if (!InitHelper.initialized || !isAmount(money) || TextUtils.isEmpty(product.info.get("app_order_id"))) {
            result = 1;
        } else {
            result = BillingUser.confirms() ? 0 : 2;
        }
        Log.d("PayHelper", "startAliPay " + product.info + " -> " + result);
        BillingUser.answer(new Runnable() {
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
