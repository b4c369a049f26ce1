/*
 * Stand-in for the Unicom SDK's shell Application (com.unicom.shield.UnicomApplicationWrapper), which
 * the payment SDK's UniSdkApp extends. The real one unpacks the protected SDK; here it only logs.
 */
package com.unicom.shield;

import android.app.Application;
import android.util.Log;

public class UnicomApplicationWrapper extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("UnicomShield", "application created");
    }
}
