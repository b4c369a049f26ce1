/*
 * Abstract base for sending a payment's SMS batches: subclasses implement the batch send and the
 * receiver registration, and send each message through native_sendSms, which hands it to the
 * platform SmsManager, with outcomes returned through the listener's codes.
 */
package com.valnetec.iap.util;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

/**
 * Sends the SMS of a payment and reports each batch's outcome to a {@link SmsSenderListener}.
 */
public abstract class SmsUtil {

    /**
     * actionCode 0 sent, 1 failed (resultCode 1-4 is the SmsManager error), 2 cancelled, 3 timed out.
     */
    public interface SmsSenderListener {
        void onAction(int actionCode, int resultCode);
    }

    public void executeSendSms(String[] address, String[] body, SmsSenderListener listener) {
        // Passes a null dataBatch to the four-argument form, so every subclass must accept null
        // there.
        executeSendSms(address, body, null, listener);
    }

    public abstract void executeSendSms(String[] address, String[] body, String dataBatch, SmsSenderListener listener);

    public abstract void registerSmsReceiver(Context context);

    public abstract void unregisterSmsReceiver(Context context);

    protected void native_sendSms(String address, String body, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        // A null service-centre address makes SmsManager use the device default; the two intents,
        // when given, fire on sending and on delivery.
        SmsManager.getDefault().sendTextMessage(address, null, body, sentIntent, deliveryIntent);
    }
}
