/*
 * Public contract for reading SIM and network details that may come from either of two SIM slots,
 * plus two platform-specific ways to register a PhoneStateListener; getRoam returns 1 for roaming
 * and 0 otherwise instead of a boolean.
 */
package com.valnetec.iap.telephony;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

public interface TelephonyInfoInterface {
    public CellLocation getCellLocation();
    public String getCountryCode();
    public String getIccId();
    public String getImei();
    public String getImsi();
    public String getPhoneNumber();
    public int getPhoneType();
    public int getRoam();
    public String getSimOperator();
    public String dump();

    public boolean isDualSim();
    public boolean isMediatekPlatform();
    public boolean isQualcommPlatform();
    public boolean isSimInService();
    public boolean isSimReady();

    public void listen_mediatek(String event, PhoneStateListener listener, int events, int simId);
    public void listen_qualcomm(Context context,String event, PhoneStateListener listener, int events);
}
