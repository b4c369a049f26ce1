/*
 * Counts down 30 seconds in 1-second ticks. On expiry it marks the sender as no longer sending but
 * timed out, and reports onAction(3, -1) to the sender's callback.
 */
package com.valnetec.iap.util;

import android.os.CountDownTimer;

final class SmsTimeoutTimer extends CountDownTimer {
    final SmsSender sender;

    SmsTimeoutTimer(final SmsSender sender) {
        super(30000L, 1000L);
        this.sender = sender;
    }

    @Override
    public final void onFinish() {
        this.sender.sending = false;
        this.sender.timedOut = true;
        if (this.sender.callback != null) {
            this.sender.callback.onAction(3, -1);
        }
    }

    @Override
    public final void onTick(final long millisUntilFinished) {
    }
}
