/*
 * Stand-in for the China Telecom Egame pay SDK (cn.egame.terminal.paysdk.EgamePay), which cannot be
 * had here. A pay is checked as the SDK checks it (initialized, activity, listener, alias or price),
 * then standin.BillingUser answers: they refuse (payCancel) unless a test has them confirm. The exit
 * dialog is answered by a user who confirms; more games only logs.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import standin.BillingUser;

import java.util.HashMap;
import java.util.Map;

public final class EgamePay {
    private static final String TAG = "EgamePay";
    private static volatile boolean initialized;

    private EgamePay() {
    }

    public static void init(Activity activity) {
        initialized = activity != null;
        Log.d(TAG, "init " + initialized);
    }

    public static void pay(Activity activity, HashMap<String, String> params, final EgamePayListener listener) {
        if (listener == null) {
            Log.w(TAG, "pay without listener");
            return;
        }
        final Map<String, String> result = new HashMap<String, String>(params);
        final int error;
        if (!initialized) {
            error = -200;
        } else if (activity == null) {
            error = -100;
        } else if (params.get("toolsAlias") == null && params.get("toolsPrice") == null) {
            error = -105;
        } else if (params.get("toolsPrice") != null && !(Integer.parseInt(params.get("toolsPrice")) > 0)) {
            error = -106;
        } else {
            error = 0;
        }
        final boolean paid = error == 0 && BillingUser.confirms();
        Log.d(TAG, "pay " + params + " -> " + (error != 0 ? "error " + error : paid ? "paid" : "cancelled"));
        BillingUser.answer(new Runnable() {
            @Override
            public void run() {
                if (error != 0) {
                    listener.payFailed(result, error);
                } else if (paid) {
                    listener.paySuccess(result);
                } else {
                    listener.payCancel(result);
                }
            }
        });
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        BillingUser.answer(new Runnable() {
            @Override
            public void run() {
                listener.exit();
            }
        });
    }

    public static void moreGame(Activity activity) {
        Log.d(TAG, "more games");
    }
}
