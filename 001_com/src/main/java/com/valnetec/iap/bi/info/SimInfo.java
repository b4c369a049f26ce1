/*
 * Gathers SIM and serving-cell details for the SDK and exposes them as strings through ISimInfo.
 * The constructor takes a TelephonyInfo and its CellLocation from the SdkInterface once, then
 * derives a numeric province code from the ICCID. The getters read these two cached objects on
 * each call. When the ICCID yields no code (-1) and the SIM is ready, the constructor posts the
 * IMSI to a remote lookup service and hands this instance to a SimInfoResponseListener.
 * getProvinceCode formats the provinceCode field as it stands when it is called.
 */
package com.valnetec.iap.bi.info;

import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.telephony.TelephonyInfo;
import com.valnetec.iap.util.LogTag;

import java.util.HashMap;
import java.util.Map;

public final class SimInfo implements ISimInfo {
    /**
     * Source for the ICCID, IMSI, operator, phone type and roaming values. It stays null if the
     * SdkInterface supplies none.
     */
    private TelephonyInfo telephonyInfo;
    /**
     * Captured once in the constructor and never refreshed, so the cell getters report the
     * location at construction time. It is null when telephonyInfo is null.
     */
    private CellLocation cellLocation;
    
    /**
     * Holds -1 (unknown), 0 (ICCID recognised but segment unmapped) or 1 to 31. It is
     * package-private rather than private, so other classes in this package can read or write it.
     */
    int provinceCode;
    
    public SimInfo(SdkInterface model) {        
        telephonyInfo = model.getTelephonyUtility().getTelephonyInfo();

        // Without this guard cellLocation stays null, and every cell getter then falls through to
        // its default.
        if (null != telephonyInfo) {
            cellLocation = telephonyInfo.getCellLocation();
        }

        // get province code by the segmentation of iccid.
        provinceCode = parseProvinceCodeFromIccId();
        
        LogTag.debug("provinceCode: " + provinceCode);
        
        // The remote lookup runs only when the ICCID gave no answer. A result of 0 (unmapped
        // segment) does not trigger it.
        if (-1 == provinceCode) {
            // A null telephonyInfo also makes parseProvinceCodeFromIccId return -1 through its
            // catch, so this check stops the request in that case.
            if (null != telephonyInfo && telephonyInfo.isSimReady()) {
                final Map<String, String> header = new HashMap<String, String>();
                header.put("Content-Type", "application/x-www-form-urlencoded");
                // The user-agent string is taken from a freshly built WebView tied to the SDK's
                // activity.
                header.put("User-Agent", new WebView(model.getActivity()).getSettings().getUserAgentString());
                header.put("X-Requested-With", "XMLHttpRequest");
                
                final Map<String, String> parameters = new HashMap<String, String>();
                // The IMSI is sent under the form field named "ip".
                parameters.put("ip", getImsi());
                
                final String encodedUrl = "https://www.soimsi.com/mobiles";
                
                // The constructor does not wait for this call, so provinceCode may still be -1
                // when the first getter runs.
                model.getHttpUtil().POST(encodedUrl, header, parameters, new SimInfoResponseListener(this));
            }
        }
    }

    /**
     * Derives the province code from the ICCID.
     * 
     * @return int - province code, 0 when the segment is not mapped,
     *         -1 when it cannot be determined
     * */
    private int parseProvinceCodeFromIccId() {
        String prefix = null;
        // Stays -1 whenever an exception is thrown, because every parse happens before any
        // assignment to result.
        int result = -1;
        
        try {
            // A null telephonyInfo or a null ICCID throws here. The catch below turns that into
            // -1.
            final String iccid = telephonyInfo.getIccId();
            
            // Only 20-character ICCIDs with this prefix are decoded. Anything else throws and is
            // caught, so the method returns -1.
            if (iccid.startsWith("8986") && 20 == iccid.length()) {
                // Characters 4 and 5 select the decoding scheme. A pair matching none of the
                // branches below leaves result at -1.
                prefix = iccid.substring(4, 6);
                
                if (prefix.equals("00") || prefix.equals("02") || prefix.equals("07")) {
                    // Reads characters 8 and 9 as a number, e.g. "07" gives 7. A non-digit pair
                    // throws and yields -1.
                    result = Integer.parseInt(iccid.substring(8, 10));
                    
                    // Out-of-range values such as "00" or "32" become -1, so this scheme never
                    // produces 0.
                    if (result <= 0 || result > 31) {
                        result = -1;
                    }
                } else if (prefix.equals("01")) {
                    // Because of the length check above, substr is always 14 characters, so the
                    // guard on the next line always passes.
                    final String substr = iccid.substring(6, iccid.length());
                    
                    if (!TextUtils.isEmpty(substr) && substr.length() >= 6) {
                        int second = 0;
                        // substr index 2 is ICCID index 8. When it is "8", the two digits at ICCID
                        // indices 9 and 10 are used; otherwise the digits at indices 10 and 11.
                        final String ten = substr.substring(2, 3);
                        
                        if (ten.equals("8")) {
                            second = Integer.parseInt(substr.substring(3, 5));
                        } else {
                            second = Integer.parseInt(substr.substring(4, 6));
                        }
                        
                        // Example: ICCID index 8 is "8" and indices 9 and 10 are "13", so second
                        // is 13 and result is 2. A value not listed here gives 0.
                        if (10 == second) {
                            result = 5;
                        } else if (11 == second) {
                            result = 1;
                        } else if (13 == second) {
                            result = 2;
                        } else if (17 == second) {
                            result = 15;
                        } else if (18 == second) {
                            result = 3;
                        } else if (19 == second) {
                            result = 4;
                        } else if (30 == second) {
                            result = 12;
                        } else if (31 == second) {
                            result = 9;
                        } else if (34 == second) {
                            result = 10;
                        } else if (36 == second) {
                            result = 11;
                        } else if (38 == second) {
                            result = 13;
                        } else if (50 == second) {
                            result = 21;
                        } else if (51 == second) {
                            result = 19;
                        } else if (59 == second) {
                            result = 20;
                        } else if (70 == second) {
                            result = 28;
                        } else if (71 == second) {
                            result = 17;
                        } else if (74 == second) {
                            result = 18;
                        } else if (75 == second) {
                            result = 14;
                        } else if (76 == second) {
                            result = 16;
                        } else if (79 == second) {
                            result = 25;
                        } else if (81 == second) {
                            result = 22;
                        } else if (83 == second) {
                            result = 31;
                        } else if (84 == second) {
                            result = 26;
                        } else if (85 == second) {
                            result = 23;
                        } else if (86 == second) {
                            result = 24;
                        } else if (87 == second) {
                            result = 27;
                        } else if (88 == second) {
                            result = 29;
                        } else if (89 == second) {
                            result = 30;
                        } else if (90 == second) {
                            result = 7;
                        } else if (91 == second) {
                            result = 6;
                        } else if (97 == second) {
                            result = 8;
                        } else {
                            result = 0;
                        }
                    }
                } else if (prefix.equals("03") || prefix.equals("11")) {
                    // Reads ICCID indices 10 to 12. A leading zero is dropped, so "021" becomes 21
                    // and matches the two-digit cases (here 9), while "315" falls in 310 to 340
                    // and gives 3.
                    final int threeDigits = Integer.parseInt(iccid.substring(10, 13));
                    
                    // The branches are tested in order and the first match wins. The listed ranges
                    // do not overlap, so order decides nothing between them. A value matching none
                    // gives 0.
                    if (10 == threeDigits) {
                        result = 1;
                    } else if (21 == threeDigits) {
                        result = 9;
                    } else if (22 == threeDigits) {
                        result = 2;
                    } else if (23 == threeDigits) {
                        result = 31;
                    } else if (310 <= threeDigits && 340 >= threeDigits) {
                        result = 3;
                    } else if (349 <= threeDigits 
                            && 359 >= threeDigits) {
                        result = 4;
                    } else if (470 <= threeDigits 
                            && 483 >= threeDigits) {
                        result = 5;
                    } else if ((410 <= threeDigits 
                        && 429 >= threeDigits)
                            || 24 == threeDigits) {
                        result = 6;
                    } else if (431 <= threeDigits
                            && 448 >= threeDigits) {
                        result = 7;
                    } else if (451 <= threeDigits 
                            && 469 >= threeDigits) {
                        result = 8;
                    } else if ((510 <= threeDigits 
                            && 527 >= threeDigits)
                            || 25 == threeDigits) {
                        result = 10;
                    } else if (570 <= threeDigits 
                            && 580 >= threeDigits) {
                        result = 11;
                    } else if (550 <= threeDigits && 566 >= threeDigits) {
                        result = 12;
                    } else if (591 <= threeDigits 
                            && 599 >= threeDigits) {
                        result = 13;
                    } else if ((790 <= threeDigits 
                            && 799 >= threeDigits)
                            || 701 == threeDigits) {
                        result = 14;
                    } else if ((530 <= threeDigits 
                            && 546 >= threeDigits)
                            || (631 <= threeDigits
                                    && 635 >= threeDigits)) {
                        result = 15;
                    } else if (370 <= threeDigits 
                            && 398 >= threeDigits) {
                        result = 16;
                    } else if ((710 <= threeDigits 
                            && 728 >= threeDigits)
                            || 27 == threeDigits) {
                        result = 17;
                    } else if (730 <= threeDigits 
                            && 746 >= threeDigits) {
                        result = 18;
                    } else if ((660 <= threeDigits
                                    && 668 >= threeDigits)
                            || (750 <= threeDigits
                                    && 769 >= threeDigits)
                            || 20 == threeDigits) {
                        result = 19;
                    } else if (770 <= threeDigits 
                            && 779 >= threeDigits) {
                        result = 20;
                    } else if (898 == threeDigits) {
                        result = 21;
                    } else if ((812 <= threeDigits
                            && 839 >= threeDigits)
                            || 28 == threeDigits) {
                        result = 22;
                    } else if (851 <= threeDigits 
                            && 859 >= threeDigits) {
                        result = 23;
                    } else if ((691 <= threeDigits 
                            && 692 >= threeDigits)
                            || (870 <= threeDigits
                                    && 888 >= threeDigits)) {
                        result = 24;
                    } else if (891 <= threeDigits 
                            && 897 >= threeDigits) {
                        result = 25;
                    } else if ((910 <= threeDigits 
                            && 919 >= threeDigits)
                            || 29 == threeDigits) {
                        result = 26;
                    } else if (930 <= threeDigits 
                            && 943 >= threeDigits) {
                        result = 27;
                    } else if (970 <= threeDigits
                            && 979 >= threeDigits) {
                        result = 28;
                    } else if (951 <= threeDigits 
                            && 955 >= threeDigits) {
                        result = 29;
                    } else if ((990 <= threeDigits 
                            && 999 >= threeDigits)
                            || (901 <= threeDigits
                            && 909 >= threeDigits)) {
                        result = 30;
                    } else {
                        result = 0;
                    }
                }
            } else {
                // Thrown only to reach the catch below, which logs it and leaves result at -1.
                throw new RuntimeException("Illegal ICCID: " + iccid);
            }
        } catch (Exception ex) {
            // Every failure (bad prefix or length, non-digit text, null sources) is logged at
            // verbose level and swallowed.
            LogTag.verbose("get province code error: " + ex.toString());
        }
        
        return result;
    }

    @Override
    public final String getCid() {
        // A CdmaCellLocation reports its base station id and a GsmCellLocation its cell id. Any
        // other type, a null location or an exception gives "0".
        int cid = 0;
        try {
            if (cellLocation instanceof CdmaCellLocation) {
                final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                cid = cdmaCellLocation.getBaseStationId();
            } else if (cellLocation instanceof GsmCellLocation) {
                final GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                cid = gsmCellLocation.getCid();
            }
        } catch (Exception ex) {
            cid = 0;
        }
        return String.valueOf(cid);
    }

    @Override
    public final String getCountryCode() {
        return telephonyInfo.getCountryCode();
    }

    @Override
    public final String getIccId() {
        return telephonyInfo.getIccId();
    }

    @Override
    public final String getImsi() {
        return telephonyInfo.getImsi();
    }

    @Override
    public final String getLac() {
        // Follows the same pattern as getCid. CDMA gives the network id and GSM the location area
        // code. Null, other types or errors give "0".
        int lac = 0;
        try {
            if (cellLocation instanceof CdmaCellLocation) {
                final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                lac = cdmaCellLocation.getNetworkId();
            } else if (cellLocation instanceof GsmCellLocation) {
                final GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                lac = gsmCellLocation.getLac();
            }
        } catch (Exception ex) {
            lac = 0;
        }
        return String.valueOf(lac);
    }

    @Override
    public final String getLat() {
        int lat = 0;
        // Only CDMA locations carry base-station coordinates, so a GSM or null location returns
        // "0". The value is the raw integer from CdmaCellLocation, not degrees.
        if (cellLocation instanceof CdmaCellLocation) {
            final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            lat = cdmaCellLocation.getBaseStationLatitude();
        }
        return String.valueOf(lat);
    }

    @Override
    public final String getLon() {
        int lon = 0;
        if (cellLocation instanceof CdmaCellLocation) {
            final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            lon = cdmaCellLocation.getBaseStationLongitude();
        }
        return String.valueOf(lon);
    }

    @Override
    public final String getMcc() {
        // Takes the first three characters of the SIM operator string, e.g. "12345" gives "123". A
        // null or shorter string throws, and the method returns null.
        String mcc = null;
        try {
            final String operatorNumeric = telephonyInfo.getSimOperator();
            mcc = operatorNumeric.substring(0, 3);
        } catch (Exception ex) {
            mcc = null;
        }
        return mcc;
    }

    @Override
    public final String getMnc() {
        String mnc = null;
        try {
            // The MNC comes from different sources by network: CDMA uses the system id, while GSM
            // takes characters 3 and 4 of the operator string ("12345" gives "45"). A null
            // location, another type or a short or null operator string returns null.
            if (cellLocation instanceof CdmaCellLocation) {
                final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                mnc = String.valueOf(cdmaCellLocation.getSystemId());
            } else if (cellLocation instanceof GsmCellLocation) {
                final String operatorNumeric = telephonyInfo.getSimOperator();
                mnc = operatorNumeric.substring(3, 5);
            }
        } catch (Exception ex) {
            mnc = null;
        }
        return mnc;
    }

    @Override
    public final String getNetType() {
        String netType = null;

        // Only GSM and CDMA phone types are named. Any other value, such as none or SIP, returns
        // null.
        int phoneType = telephonyInfo.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            netType = "GSM";
        } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            netType = "CDMA";
        }

        return netType;
    }

    @Override
    public final String getProvinceCode() {
        // Formats provinceCode as two digits: 5 becomes "05" and 21 stays "21". Both -1 and the
        // unmapped 0 are returned as "-1".
        String code = "-1";
        if (provinceCode > 0 && provinceCode < 10) {
            code = "0" + String.valueOf(provinceCode);
        } else if (provinceCode >= 10) {
            code = String.valueOf(provinceCode);
        }
        return code;
    }

    @Override
    public final String getRoam() {
        // Converts whatever getRoam returns to its string form.
        return String.valueOf(telephonyInfo.getRoam());
    }

    @Override
    public final String getSimType() {
        // The IMSI is matched against three groups of five-digit prefixes, giving 0, 1 or 2. A
        // null IMSI or any other prefix returns "-1".
        String imsi = telephonyInfo.getImsi();
        int simType = -1;
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")
                    || imsi.startsWith("46007")) {
                simType = 0;
            } else if (imsi.startsWith("46001") || imsi.startsWith("46009")) {
                simType = 1;
            } else if (imsi.startsWith("46003")) {
                simType = 2;
            }
        }

        return String.valueOf(simType);
    }
}
