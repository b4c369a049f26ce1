/*
 * Signals that a reflective per-slot call failed; the message is the method name, and the
 * TelephonyInfo that raised it is kept.
 */
package com.valnetec.iap.telephony;

final class TelephonyMethodException extends Exception {

    final TelephonyInfo telephonyInfo;

    TelephonyMethodException(TelephonyInfo info, String methodName) {
        super(methodName);
        telephonyInfo = info;
    }
}
