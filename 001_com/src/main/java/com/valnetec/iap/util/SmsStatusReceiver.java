/*
 * Receives the sent and delivery broadcasts for SMS sent by SmsSender and feeds them into the
 * sender's shared state. A sent result updates the matching SmsBatch and lowers the pending count.
 * When none remain, it ends the send and cancels its timer, and in every case it posts the result
 * to the sender's handler after 10 seconds. A delivery result replaces that delayed message with
 * an immediate one, so the handler sees the delivery code instead.
 */
package com.valnetec.iap.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Iterator;

/**
 * 接收短信状态的广播
 * 
 */
final class SmsStatusReceiver extends BroadcastReceiver {
    final SmsSender sender;
    final static String TAG = "SmsSendReceiver";

    SmsStatusReceiver(final SmsSender sender) {
        this.sender = sender;
    }

    /**
     * 发送短信的SentIntent与deliveryIntent都被设置的情况下，二者会先后分别收到广播
     * SentIntent发送的广播表示短信的发送状态。
     * deliveryIntent发送的广播表示短信已被确认收到。
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // The result code that SmsManager set when it fired the PendingIntent; Activity.RESULT_OK
        // is -1.
        final int resultCode = this.getResultCode();
        LogTag.debug("[" + SmsStatusReceiver.TAG + "]" + " onReceive: " + action + ", resultCode: " + resultCode);

        final String token = intent.getStringExtra("token");
        // Broadcasts with a missing or different token are ignored before any state changes.
        if (SmsSender.callbackToken == null || !SmsSender.callbackToken.equals(token)) {
            return;
        }

        if (action.equals(SmsSender.sendAction)) {
            /*
             * 已经确认超时了或者还正在发送短信
             */
            if (!this.sender.timedOut && !this.sender.sending) {
                throw new IllegalStateException("Illegal sending sms state: "
                        + this.sender.sending);
            }
            /* 短信池循环 */
            final String dataBatchId = intent.getStringExtra("databatch");
            SmsBatch sms = null;
            if (!TextUtils.isEmpty(dataBatchId)) {
                LogTag.debug("dataBatchId: " + dataBatchId);
                final Iterator iter = this.sender.batches.iterator();
                while (iter.hasNext()) {
                    final SmsBatch candidate = (SmsBatch) iter.next();
                    if (candidate.getBatchId().equals(dataBatchId)) {
                        sms = candidate;
                        break;
                    }
                }
                if (sms != null) {
                    LogTag.debug("dataBatchId: " + dataBatchId + "size:"
                            + sms.getSize() + ",currentSize:" + sms.getSentCount());
                    // Tested before the count is raised below: with size 2, the first result sees
                    // 0 and keeps the batch, and the second sees 1 and removes it.
                    if (sms.getSentCount() == sms.getSize() - 1) {
                        iter.remove();
                        LogTag.debug("dataBatchId: " + dataBatchId + "removed from databatch list");
                    }
                }
            }
            if (sms != null) {
                // Any code other than RESULT_OK (-1) counts as a failure.
                if (-1 != resultCode) {
                    sms.incrementFailCount();
                }
                sms.incrementSentCount();
            }

            /*
             * 获取剩余池
             */
            this.sender.remainingCount = this.sender.pendingCount
                    .decrementAndGet();
            // The last outstanding result ends the send and cancels the timer, so a later expiry
            // cannot report a timeout.
            if (this.sender.remainingCount == 0) {
                this.sender.sending = false;
                if (this.sender.timeoutTimer != null) {
                    this.sender.timeoutTimer.cancel();
                    this.sender.timedOut = false;
                }
            }

            // Delayed 10 seconds so that a delivery report for the same count can take its place.
            this.sender.resultHandler
                    .sendMessageDelayed(this.sender.resultHandler
                            .obtainMessage(0,
                                    resultCode, 0,
                                    (Object) this.sender.remainingCount),
                            10000L);
        } else if (action.equals(SmsSender.deliveryAction)) {
            // Looks up the queued sent result by the current remaining count, which equals the
            // count that the latest sent result posted.
            if (this.sender.resultHandler.hasMessages(0,
                    (Object) this.sender.remainingCount)) {
                this.sender.resultHandler.removeMessages(0,
                        (Object) this.sender.remainingCount);
            }
            this.sender.resultHandler.sendMessage(this.sender.resultHandler
                    .obtainMessage(1, resultCode, 0,
                            (Object) this.sender.remainingCount));
        }
    }
}
