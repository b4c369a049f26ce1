/*
 * Sends SMS messages through the platform and tracks their outcome for one listener.
 * registerSmsReceiver must run first, because it sets the package-specific broadcast actions, the
 * process token and two SmsStatusReceiver instances. executeSendSms records a batch, starts the
 * SmsTimeoutTimer and sends each message with PendingIntents that carry those actions and the
 * token. The receivers count results down through pendingCount and post them to SmsResultHandler,
 * which reports to the callback once none remain. If the results do not finish in time, the timer
 * reports a timeout instead.
 */
package com.valnetec.iap.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valnetec.iap.framework.SdkInterface;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SmsSender extends SmsUtil {

    /**
     * Counts messages that were sent but whose sent broadcast has not yet arrived;
     * SmsStatusReceiver decrements it.
     */
    AtomicInteger pendingCount;
    private SmsStatusReceiver sendReceiver;
    private SmsStatusReceiver deliveryReceiver;
    static String sendAction;
    static String deliveryAction;
    /**
     * A random per-process value put into every result intent; the receivers drop broadcasts that
     * lack it.
     */
    static String callbackToken;
    CountDownTimer timeoutTimer;
    /**
     * sending is true from executeSendSms until the last sent result or a timeout; timedOut is set
     * only by the timer and cleared whenever the timer is cancelled.
     */
    boolean timedOut;
    boolean sending;
    private SdkInterface sdk;
    
    List batches;
    SmsUtil.SmsSenderListener callback;
    /**
     * The count left after the latest sent result, and -1 until the first result arrives.
     */
    int remainingCount;
    /**
     * Incremented on each executeSendSms call so that each call gets distinct PendingIntent
     * request codes.
     */
    private int requestCount;
    private static SmsSender instance;
    Handler resultHandler;

    private SmsSender(final SdkInterface sdk) {
        this.pendingCount = new AtomicInteger();
        this.remainingCount = -1;
        this.batches = new ArrayList();
        // Bound to the looper of the thread that builds the singleton, so result callbacks run on
        // that thread.
        this.resultHandler = new SmsResultHandler(this, Looper.myLooper());
        this.sdk = sdk;
    }

    /**
     * Only the first call's sdkInterface is kept, and the argument of every later call is ignored.
     */
    public static SmsSender getInstance(final SdkInterface sdkInterface) {
        if (SmsSender.instance == null) {
            synchronized (SmsSender.class) {
                if (SmsSender.instance == null) {
                    SmsSender.instance = new SmsSender(sdkInterface);
                }
            }
        }
        return SmsSender.instance;
    }

    /**
     * 执行短信发送
     */
    @Override
    public void executeSendSms(
            final String[] ports,
            final String[] bodies,
            final String itemCode,
            final SmsUtil.SmsSenderListener callback) {
        // Stored before validation, so the handler and timer report to the newest listener, even
        // for results of an earlier send.
        this.callback = callback;
        try {
            if (ports == null) {
                throw new IllegalArgumentException("ports is null!");
            }
            if (bodies == null) {
                throw new IllegalArgumentException("bodies is null!");
            }
            // An empty itemCode sends without a batch, so the receiver finds no SmsBatch to count
            // these results against.
            if (!TextUtils.isEmpty(itemCode)) {
                final SmsBatch smsData = new SmsBatch();
                smsData.setBatchId(itemCode);
                smsData.setSize(ports.length);
                this.batches.add(smsData);
                LogTag.debug("Add sms data batch: " + smsData.getBatchId()
                        + ", sms size is:" + smsData.getSize());
            }

            this.sending = true;

            // One timer is reused across calls, and start() begins its 30-second countdown.
            if (this.timeoutTimer == null) {
                this.timeoutTimer = new SmsTimeoutTimer(this);
            }
            this.timeoutTimer.start();

            final Intent sendAction = new Intent(SmsSender.sendAction);
            sendAction.putExtra("databatch", itemCode);
            sendAction.putExtra("token", SmsSender.callbackToken);
            sendAction.setPackage(sdk.getActivity().getApplicationContext().getPackageName());
            // Each call has its own request code, so its PendingIntents keep its own databatch
            // extra when calls overlap.
            final int requestCode = ++this.requestCount;
            final PendingIntent sentPI = PendingIntent.getBroadcast(
                    sdk.getActivity().getApplicationContext(),
                    requestCode,
                    sendAction,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            final Intent deliveryAction = new Intent(SmsSender.deliveryAction);
            deliveryAction.putExtra("token", SmsSender.callbackToken);
            deliveryAction.setPackage(sdk.getActivity().getApplicationContext().getPackageName());
            final PendingIntent deliveryPI = PendingIntent.getBroadcast(
                    sdk.getActivity().getApplicationContext(),
                    requestCode,
                    deliveryAction,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Entries with an empty port or body are skipped and not counted, so if every entry is
            // skipped only the timer ends the send. A bodies array shorter than ports throws an
            // index error, which the catch below reports.
            for (int i = 0; i < ports.length; ++i) {
                if (!TextUtils.isEmpty(ports[i])
                        && !TextUtils.isEmpty(bodies[i])) {
                    // Incremented before the send, so the matching sent broadcast always finds a
                    // count to decrement.
                    this.pendingCount.incrementAndGet();
                    LogTag.debug("Send sms to " + ports[i] + " with " + bodies[i]);
                    this.native_sendSms(ports[i], bodies[i], sentPI, deliveryPI);
                }
            }
        } catch (Exception e) {
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
                this.timedOut = false;
            }
            // Uses the argument rather than the field and reports failure with result code -1.
            callback.onAction(1, -1);
        }
    }

    /**
     * 注册接收短信的广播
     */
    @Override
    public void registerSmsReceiver(final Context context) {
        // Dots become slashes, so "a.b" yields "a/b/com/valnetec/iap/sdk/sms/send".
        SmsSender.sendAction = String.valueOf(context.getPackageName()) + ".com.valnetec.iap.sdk.sms.send";
        SmsSender.sendAction = SmsSender.sendAction.replaceAll("\\.", "/");
        SmsSender.deliveryAction = String.valueOf(context.getPackageName()) + ".com.valnetec.iap.sdk.sms.delivery";
        SmsSender.deliveryAction = SmsSender.deliveryAction.replaceAll("\\.", "/");
        // The token is created once per process and kept when the receivers are registered again.
        if (SmsSender.callbackToken == null) {
            SmsSender.callbackToken = newToken();
        }

        // Both receivers share this sender and tell the two results apart by the intent action.
        sendReceiver = new SmsStatusReceiver(this);
        final IntentFilter filter = new IntentFilter(SmsSender.sendAction);
        context.registerReceiver(sendReceiver, filter);

        deliveryReceiver = new SmsStatusReceiver(this);
        final IntentFilter ifilter = new IntentFilter(SmsSender.deliveryAction);
        context.registerReceiver(deliveryReceiver, ifilter);
    }

    private static String newToken() {
        // 130 random bits written in base 32, which is at most 26 characters.
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    /**
     * 解除注册接收短信的广播
     */
    @Override
    public void unregisterSmsReceiver(final Context context) {
        // Each receiver field is cleared only after a successful unregister, so a repeated call
        // does nothing further.
        if (sendReceiver != null) {
            try {
                context.unregisterReceiver(sendReceiver);
                sendReceiver = null;
            } catch (Exception e) {
                LogTag.verbose("unregisterSmsReceiver error: " + e);
            }
        }
        if (deliveryReceiver != null) {
            try {
                context.unregisterReceiver(deliveryReceiver);
                deliveryReceiver = null;
            } catch (Exception e) {
                LogTag.verbose("unregisterSmsReceiver error: " + e);
            }
        }
    }
}
