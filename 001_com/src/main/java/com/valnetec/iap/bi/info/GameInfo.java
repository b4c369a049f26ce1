/*
 * Supplies app identity for reporting. Channel, app ID, name and version come from ItemMapping's
 * static lookups, and the package name comes from the activity captured at construction. App type
 * and SDK version are fixed values.
 */
package com.valnetec.iap.bi.info;

import android.content.Context;

import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.framework.SdkInterface;

public final class GameInfo implements IGameInfo {
    private Context context;

    public GameInfo(SdkInterface model) {
        this.context = model.getActivity();
    }

    @Override
    public final String getAppChannel() {
        return ItemMapping.getChannelID();
    }

    @Override
    public final String getAppID() {
        return ItemMapping.getAppID();
    }

    @Override
    public final String getAppName() {
        return ItemMapping.getAppName();
    }

    @Override
    public final int getAppType() {
        // Always 0; no other app type is ever reported.
        return 0;
    }

    @Override
    public final String getAppVer() {
        return ItemMapping.getAppVersion();
    }

    @Override
    public final String getPackgeName() {
        return context.getPackageName();
    }

    @Override
    public final String getSDKVer() {
        return "2.1.16";
    }
}
