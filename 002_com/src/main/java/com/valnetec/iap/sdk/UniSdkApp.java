/*
 * Extends UnicomApplicationWrapper, runs its onCreate first, then logs the call.
 */
package com.valnetec.iap.sdk;

import com.valnetec.iap.util.LogTag;
import com.unicom.shield.UnicomApplicationWrapper;

public class UniSdkApp extends UnicomApplicationWrapper {
    @Override
    public void onCreate() {
        super.onCreate();
        
        LogTag.debug("call UniSdkApp onCreate");
    }
}
