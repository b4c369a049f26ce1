/*
 * Base class holding the shared state for telephony queries: the platform TelephonyManager, two
 * per-slot in-service flags written by ServiceStateHandler, and a map of client handlers that are
 * notified when service state changes. The per-slot hooks return null, -1 or false until a
 * subclass overrides them.
 */
package com.valnetec.iap.telephony;

import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.HashMap;

public abstract class TelephonyInfo implements TelephonyInfoInterface {

    private Handler handler;

    /**
     * Maps each registered Handler to the message code it will receive; registering the same
     * handler again replaces its earlier code.
     */
    HashMap handlers;

    /**
     * Slot 0's in-service flag, written only by ServiceStateHandler; sim2InService is the same for
     * slot 1.
     */
    boolean sim1InService;

    boolean sim2InService;

    TelephonyManager telephonyManager;

    /**
     * The constructing thread must have a Looper, because Looper.myLooper() returns null otherwise
     * and the handler is bound to that looper.
     */
    public TelephonyInfo() {
        handlers = new HashMap();
        handler = new ServiceStateHandler(this, Looper.myLooper());
    }

    final Handler getHandler() {
        return handler;
    }

    String getDeviceIdForSlot(int simId) {
        return null;
    }

    final TelephonyManager getTelephonyManager() {
        return telephonyManager;
    }

    String getSubscriberIdForSlot(int simId) {
        return null;
    }

    String getSimOperatorForSlot(int simId) {
        return null;
    }

    boolean isSimReadyForSlot(int simId) {
        return false;
    }

    @Override
    public String dump() {
        return null;
    }

    int getPhoneTypeForSlot(int simId) {
        return -1;
    }

    String getIccIdForSlot(int simId) {
        return null;
    }

    boolean isRoamingForSlot(int simId) {
        return false;
    }

    String getCountryCodeForSlot(int simId) {
        return null;
    }

    String getPhoneNumberForSlot(int simId) {
        return null;
    }

    /**
     * reason becomes the what value of every notification message sent to this handler.
     */
    public void registerHandler(Handler handler, int reason) {
        this.handlers.put(handler, reason);
    }

    public void unregisterHandler(Handler handler) {
        this.handlers.remove(handler);
    }
}
