/*
 * Base for a per-process telephony helper that owns a TelephonyInfo, exposes its dump and leaves
 * listener registration to subclasses; it also offers a test-mode log of every public method a
 * class exposes.
 */
package com.valnetec.iap.telephony;

import android.content.Context;

import com.valnetec.iap.PayProxy;
import com.valnetec.iap.util.LogTag;

import java.lang.reflect.Method;

public abstract class TelephonyUtility {

    /**
     * Shared monitor, so concurrent calls to printTelephonyManagerMethodNames do not interleave
     * their log blocks.
     */
    private static final Object[] lock = new Object[0];
    TelephonyInfo telephonyInfo;

    /**
     * True only in test mode with the config value equal to "true", ignoring case as
     * Boolean.parseBoolean does; any exception, such as from a missing config, yields false.
     */
    private static boolean isMethodNamePrintEnabled() {
        boolean parseBoolean = false;
        try {
            if (PayProxy.inTestMode() && Boolean.parseBoolean(PayProxy.getConfigXmlParser().getPrintTmMethodNames())) {
                parseBoolean = true;
            }
        } catch (Exception e) {
        }
        return parseBoolean;
    }

    public static void printTelephonyManagerMethodNames(Context context, Class cls) {
        synchronized (lock) {
            if (isMethodNamePrintEnabled()) {
                // getMethods returns public methods, inherited ones included, and each is logged
                // with its declaring class.
                Method[] methods = cls.getMethods();
                LogTag.debug("begin print <%s> methods --------------------------------------------", cls.getName());
                for (int i = 0; i < methods.length; i++) {
                    LogTag.debug(methods[i] + " declared by " + methods[i].getDeclaringClass());
                }
                LogTag.debug("end print telephony methods ----------------------------------------------");
            }
        }
    }

    public String dump() {
        return this.telephonyInfo.dump();
    }

    public TelephonyInfo getTelephonyInfo() {
        return this.telephonyInfo;
    }

    public abstract void registerListener();

    public abstract void unregisterListener();
}
