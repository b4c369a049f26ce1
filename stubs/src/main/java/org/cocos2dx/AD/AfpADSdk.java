/* Stand-in for the AFP ad/billing SDK glue (org.cocos2dx.AD.AfpADSdk): setupMMU() sets it up once; no ad is served. */
package org.cocos2dx.AD;

import android.util.Log;

public class AfpADSdk {
    private static boolean setUp;

    public static void setupMMU() {
        if (!setUp) {
            setUp = true;
            Log.d("AfpADSdk", "set up");
        }
    }
}
