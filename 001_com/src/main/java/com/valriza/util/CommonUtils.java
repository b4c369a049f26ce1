/*
 * Static helper with no instances, converting dp to pixels.
 */
package com.valriza.util;

import android.content.Context;

/**
 * Display helpers of the SDK's own widgets.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** dp to whole pixels at the display's density, rounded as PaymentLayout.dp2px does. */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: 13dp at density 1.5 is 19.5, plus 0.5 is
        // 20.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
