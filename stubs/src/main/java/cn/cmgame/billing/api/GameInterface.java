/*
 * Stand-in for the China Mobile game-billing SDK (cn.cmgame.billing.api.GameInterface), which cannot
 * be had here. A billing is checked (initialized, billing index), then standin.BillingUser
 * answers: they refuse (result 3, cancelled) unless a test has them confirm; a paid billing index
 * counts as activated. The exit dialog is answered by a user who confirms, music is on, more games only logs.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import standin.BillingUser;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class GameInterface {
    private static final String TAG = "GameInterface";
    private static final Set<String> activated = Collections.synchronizedSet(new HashSet<String>());
    private static volatile boolean initialized;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object reason);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private GameInterface() {
    }

    public static void initializeApp(Activity activity) {
        initialized = activity != null;
        Log.d(TAG, "initializeApp " + initialized);
    }

    /**
     * Both overloads ignore the context and the SMS, repeat, billing type and pay type arguments,
     * which the China Mobile SDK uses to choose how a billing is made; every billing here goes
     * through bill alone.
     */
    public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
            String cpParam, IPayCallback callback) {
        bill(billingIndex, cpParam, callback);
    }

    public static void doBilling(Context context, int billingType, int payType, String billingIndex,
            String cpParam, IPayCallback callback) {
        bill(billingIndex, cpParam, callback);
    }

    private static void bill(final String billingIndex, String cpParam, final IPayCallback callback) {
        final int result;
        final String reason;
        if (!initialized) {
            result = 2;
            reason = "not initialized";
        } else if (TextUtils.isEmpty(billingIndex)) {
            result = 2;
            reason = "no billing index";
        } else if (BillingUser.confirms()) {
            result = 1;
            reason = "paid " + billingIndex;
            activated.add(billingIndex);
        } else {
            result = 3;
            reason = "cancelled by user";
        }
        Log.d(TAG, "doBilling " + billingIndex + " " + cpParam + " -> " + result + " " + reason);
        BillingUser.answer(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, billingIndex, reason);
            }
        });
    }

    public static boolean getActivateFlag(String billingIndex) {
        return activated.contains(billingIndex);
    }

    public static void exit(Context context, final GameExitCallback callback) {
        BillingUser.answer(new Runnable() {
            @Override
            public void run() {
                callback.onConfirmExit();
            }
        });
    }

    public static boolean isMusicEnabled() {
        return true;
    }

    public static void viewMoreGames(Context context) {
        Log.d(TAG, "more games");
    }
}
