/*
 * The user of the billing stand-ins (carrier SDKs, WeChat, the com.ck pay SDK): they refuse every
 * payment, as on a device where nobody pays, unless a test's own call to confirmNext() has them
 * confirm the next one. Their answers reach the app on the main thread, after the pay call returns.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

public final class BillingUser {
    private static volatile boolean confirmNext;

    private BillingUser() {
    }

    /** A test's own call: the user confirms the next payment. */
    public static void confirmNext() {
        confirmNext = true;
    }

    /** Whether the user confirms this payment; a confirmation serves one payment. */
    public static synchronized boolean confirms() {
        boolean confirms = confirmNext;
        confirmNext = false;
        return confirms;
    }

    /** Hands an answer to the app on the main thread. */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
