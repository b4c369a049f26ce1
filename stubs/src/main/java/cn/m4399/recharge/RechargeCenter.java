/*
 * Stand-in for the 4399 billing SDK behind the game's FTNN4399IAPAdapter, which cannot be had here:
 * only what the adapter calls. A recharge is refused (cancelled) by standin.BillingUser unless a
 * test's own call has the user confirm it; the answer reaches the app on the main thread.
 */
package cn.m4399.recharge;

import android.app.Activity;
import android.util.Log;

import standin.BillingUser;

public class RechargeCenter {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int CANCELLED = 2;

    /** What the app hears of a recharge. */
    public interface Listener {
        void onRechargeFinished(int result, String message);
    }

    private Activity activity;

    public RechargeCenter(Activity activity) {
        this.activity = activity;
    }

    /** Asks the user to pay yuan for subject. */
    public void recharge(final int yuan, final String subject, final Listener listener) {
        Log.d("RechargeCenter", "recharge " + yuan + " " + subject);
        if (activity == null) {
            BillingUser.answer(() -> listener.onRechargeFinished(FAILED, "released"));
            return;
        }
        final boolean paid = BillingUser.confirms();
        BillingUser.answer(() -> listener.onRechargeFinished(paid ? SUCCESS : CANCELLED, paid ? "paid" : "cancelled by user"));
    }

    public void destroy() {
        activity = null;
    }
}
