/*
 * Contract for app and SDK identity values; only the app type is an int, and the rest are strings.
 */
package com.valnetec.iap.bi.info;

public interface IGameInfo {
    String getAppChannel();

    String getAppID();

    String getAppName();

    int getAppType();

    String getAppVer();

    String getPackgeName();

    String getSDKVer();
}
