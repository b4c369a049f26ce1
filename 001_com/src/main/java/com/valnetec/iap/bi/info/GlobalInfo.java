/*
 * Supplies session-wide identifiers: the UID and its generation time are read from the
 * SdkInterface on every call, so they follow whatever it currently holds, while the SDK signature
 * is a fixed string.
 */
package com.valnetec.iap.bi.info;

import com.valnetec.iap.framework.SdkInterface;

public final class GlobalInfo implements IGlobalInfo {
    private SdkInterface sdkInterface;
    
    public GlobalInfo(SdkInterface model) {
        this.sdkInterface = model;
    }

    @Override
    public final String getSDKSig() {
        return "255";
    }

    @Override
    public final String getUID() {
        return sdkInterface.getUid();
    }

    @Override
    public final String getUIDGenTime() {
        return this.sdkInterface.getUidGenTime();
    }
}
