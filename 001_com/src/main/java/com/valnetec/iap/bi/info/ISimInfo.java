/*
 * Contract for SIM and cell attributes: operator codes, identifiers, cell location fields, network
 * type, roaming, province code and SIM type, each returned as a String.
 */
package com.valnetec.iap.bi.info;

public interface ISimInfo {
    String getCid();

    String getCountryCode();

    String getIccId();

    String getImsi();

    String getLac();

    String getLat();

    String getLon();

    String getMcc();

    String getMnc();

    String getNetType();

    String getProvinceCode();

    String getRoam();

    /**
     * 0 - CHINA_MOBILE
     * 
     * 1 - CHINA_UNICOM
     * 
     * 2 - CHINA_TELECOM
     * 
     * -1 - invalid sim card or error occurred.
     * */
    String getSimType();
}
