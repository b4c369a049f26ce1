/*
 * Contract for the device attributes read for reporting, each returned as a String; DeviceInfo
 * implements it.
 */
package com.valnetec.iap.bi.info;

public interface IDeviceInfo {
    String getAndroidID();
    
    String getDeviceName();

    String getImei();

    String getIpAddress();

    String getMac();

    String getManufacturer();

    String getModel();

    String getOSVer();

    // device rooted or not
    String getRootStatus();
}
