/* Stand-in for the third-party pay SDK com.ck.android.app: the pay result callback. */
package com.ck.android.app;

public interface PaymentResultListener {
    void PaymentSuccess(String content, int payType, String money);

    void PaymentFail();

    void PaymentCancel();
}
