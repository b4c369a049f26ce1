/*
 * Payment error whose message constructor also writes the message to the debug log; the
 * no-argument form logs nothing.
 */
package com.valnetec.iap.payment;

import com.valnetec.iap.util.LogTag;

public final class PaymentException extends Exception {

    public PaymentException() {

    }

    public PaymentException(String detailMessage) {
        super(detailMessage);
        LogTag.debug("[PaymentException] error: " + detailMessage);
    }

}
