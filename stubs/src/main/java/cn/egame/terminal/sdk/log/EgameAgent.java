/* Stand-in for the Egame SDK's statistics agent (cn.egame.terminal.sdk.log.EgameAgent): logs the lifecycle. */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

public final class EgameAgent {
    private EgameAgent() {
    }

    public static void onPause(Context context) {
        Log.d("EgameAgent", "pause " + context);
    }

    public static void onResume(Context context) {
        Log.d("EgameAgent", "resume " + context);
    }
}
