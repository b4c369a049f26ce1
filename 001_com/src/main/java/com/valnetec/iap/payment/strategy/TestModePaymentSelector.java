/*
 * Supplies the pay type read from the config XML, but only while PayProxy reports test mode.
 * Otherwise it returns -1 and control passes to the next selector. Results it accepts get the test
 * tag.
 */
package com.valnetec.iap.payment.strategy;

import android.content.Context;

import com.valnetec.iap.PayProxy;

public class TestModePaymentSelector extends PaymentSelector {
    private static PaymentSelector instance;

    private TestModePaymentSelector(Context context) {
        super(context);
    }

    public static PaymentSelector getInstance(Context context) {
        if (instance == null) {
            synchronized (TestModePaymentSelector.class) {
                if (instance == null) {
                    instance = new TestModePaymentSelector(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns -1 outside test mode, and also when the config value is missing or not a decimal
     * integer: Integer.valueOf throws and the empty catch keeps -1.
     */
    private static int readTestPayType() {
        int payType = -1;
        if (PayProxy.inTestMode()) {
            try {
                payType = Integer.valueOf(PayProxy.getConfigXmlParser().getPayType()).intValue();
            } catch (Exception e) {
            }
        }
        return payType;
    }

    protected final int resolveSdkType() {
        return readTestPayType();
    }

    protected final void tagResult(PaymentResult result) {
        result.setTag("测试支付");
    }

    protected final boolean isValidSdkType(int sdkType) {
        if (sdkType != -1) {
            return true;
        }
        return false;
    }
}
