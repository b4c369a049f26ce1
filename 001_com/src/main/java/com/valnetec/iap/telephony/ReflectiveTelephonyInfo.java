/*
 * Answers telephony queries such as IMEI, IMSI, ICCID, operator and phone number on single-SIM and
 * dual-SIM devices. Where vendor per-slot classes or methods exist, it reaches them through
 * reflection. Each public getter on a dual-SIM device asks slot 0 if its SIM is ready, asks slot 1
 * only when slot 0 gave nothing and slot 1 is ready, and then falls back to the standard
 * TelephonyManager call. Every per-slot read goes through invokeSlotMethod, which chooses a route
 * by platform; the slot wrappers turn its failures into null, -1 or false. getInstance creates one
 * process-wide instance lazily, and the listen_ methods let TelephonyUtilityImpl register
 * service-state listeners per slot.
 */
package com.valnetec.iap.telephony;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ReflectiveTelephonyInfo extends TelephonyInfo {

    /**
     * Created lazily by getInstance; the Context from the first call is the one kept.
     */
    private static ReflectiveTelephonyInfo instance;
    private Context context;
    /**
     * Non-null only when the TelephonyManagerEx class loaded in the constructor; null means that
     * reflective route is unavailable.
     */
    private Class mtkTelephonyManagerExClass;
    private Class msimTelephonyManagerClass;

    private ReflectiveTelephonyInfo(Context context) {
        this.mtkTelephonyManagerExClass = null;
        this.msimTelephonyManagerClass = null;
        this.context = context;
        // The "phone" service is the standard TelephonyManager, and every fallback path in the
        // getters uses this reference.
        this.telephonyManager = (TelephonyManager) context.getSystemService("phone");
        try {
            // A missing class is not treated as an error: the field stays null, and the second
            // lookup still runs on its own.
            this.mtkTelephonyManagerExClass = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
        } catch (ClassNotFoundException e) {
        }
        try {
            this.msimTelephonyManagerClass = Class.forName("android.telephony.MSimTelephonyManager");
        } catch (ClassNotFoundException e2) {
        }
    }

    /**
     * Double-checked lazy creation; only the first caller's Context is used, and later Context
     * arguments are ignored.
     */
    public static ReflectiveTelephonyInfo getInstance(Context context) {
        if (instance == null)
            synchronized (ReflectiveTelephonyInfo.class) {
                if (instance == null)
                    instance = new ReflectiveTelephonyInfo(context);
            }
        return instance;
    }

    /**
     * Calls the named method with the slot index on whichever per-slot API the platform offers,
     * and returns the raw result. It returns null when neither platform test is true, which means
     * both the TelephonyManager and the msim class are absent. Any reflection failure is rethrown
     * as TelephonyMethodException carrying the method name, and the slot wrappers below catch it
     * and map it to a default value.
     */
    private Object invokeSlotMethod(String methodName, int simId) throws TelephonyMethodException {
        Object obj = null;
        if (isMediatekPlatform()) {
            if (mtkTelephonyManagerExClass != null) {
                try {
                    // TelephonyManagerEx is reached through its static getDefault(); invoke
                    // ignores the receiver of a static method, so the class object passed as
                    // receiver has no effect.
                    Object defaultManager = mtkTelephonyManagerExClass.getDeclaredMethod("getDefault", new Class[0]).invoke(mtkTelephonyManagerExClass, new Object[0]);
                    obj = mtkTelephonyManagerExClass.getMethod(methodName, new Class[] {int.class}).invoke(defaultManager, new Object[] {simId});
                } catch (Exception e) {
                    throw new TelephonyMethodException(this, methodName);
                }
            } else {
                try {
                    // Without the extension class, the per-slot variants on TelephonyManager
                    // itself carry a Gemini suffix, so "getDeviceId" becomes "getDeviceIdGemini";
                    // a name that already contains the suffix is used as is.
                    if (!methodName.contains("Gemini")) {
                        methodName += "Gemini";
                    }
                    // Class.forName on the runtime class name resolves the concrete manager
                    // subclass, so getMethod also finds methods added by that subclass and not
                    // only TelephonyManager's own.
                    obj = Class.forName(telephonyManager.getClass().getName()).getMethod(methodName, new Class[] {int.class}).invoke(telephonyManager, new Object[] {simId});
                } catch (Exception e2) {
                    throw new TelephonyMethodException(this, methodName);
                }
            }
        } else if (isQualcommPlatform()) {
            if (msimTelephonyManagerClass != null) {
                try {
                    // The same method name is called on the "phone_msim" system service, using the
                    // class loaded in the constructor.
                    obj = msimTelephonyManagerClass.getMethod(methodName, new Class[] {int.class}).invoke(context.getSystemService("phone_msim"), new Object[] {simId});
                } catch (Exception e3) {
                    throw new TelephonyMethodException(this, methodName);
                }
            } else {
                try {
                    // If the int-slot overload is absent, getMethod throws and the failure is
                    // raised at once, so the long-parameter retry below runs only when the int
                    // overload exists and returned null.
                    obj = Class.forName(telephonyManager.getClass().getName()).getMethod(methodName, new Class[] {int.class}).invoke(telephonyManager, new Object[] {simId});
                } catch (Exception e4) {
                    throw new TelephonyMethodException(this, methodName);
                }
                if (obj == null) {
                    try {
                        // Retries with a long argument, so slot 1 becomes 1L; if the instance call
                        // returns null, the method is invoked again with a null receiver, which
                        // succeeds only for a static method, and for an instance method the
                        // resulting exception becomes a TelephonyMethodException.
                        Method method = Class.forName(telephonyManager.getClass().getName()).getMethod(methodName, new Class[] {long.class});
                        obj = method.invoke(telephonyManager, new Object[] {Long.valueOf((long) simId)});
                        if (obj == null) {
                            obj = method.invoke(null, new Object[] {Long.valueOf((long) simId)});
                        }
                    } catch (Exception e5) {
                        throw new TelephonyMethodException(this, methodName);
                    }
                }
            }
        }
        return obj;
    }

    /**
     * Parses the result through its string form, so both an Integer and a String such as "5" work;
     * a thrown failure, a null result or unparsable text gives -1.
     */
    private int invokeIntSlotMethod(String methodName, int simId) {
        int i = -1;
        try {
            Object invokeResult = invokeSlotMethod(methodName, simId);
            if (invokeResult != null) {
                i = Integer.parseInt(invokeResult.toString());
            }
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Gives null when the reflective call fails or returns null.
     */
    private CellLocation getCellLocationForSlot(int simId) {
        CellLocation cellLocation = null;
        try {
            cellLocation = (CellLocation) invokeSlotMethod("getCellLocation", simId);
        } catch (TelephonyMethodException e) {
        }
        return cellLocation;
    }

    @Override
    final String getDeviceIdForSlot(int simId) {
        String str = null;
        try {
            str = (String) invokeSlotMethod("getDeviceId", simId);
        } catch (TelephonyMethodException e) {
        }
        return str;
    }

    @Override
    final String getSubscriberIdForSlot(int simId) {
        String str = null;
        try {
            str = (String) invokeSlotMethod("getSubscriberId", simId);
        } catch (TelephonyMethodException e) {
        }
        return str;
    }

    @Override
    final String getSimOperatorForSlot(int simId) {
        String str = null;
        try {
            str = (String) invokeSlotMethod("getSimOperator", simId);
        } catch (TelephonyMethodException e) {
        }
        return str;
    }

    @Override
    final boolean isSimReadyForSlot(int simId) {
        // State 5 is TelephonyManager.SIM_STATE_READY, so the -1 that invokeIntSlotMethod returns
        // on failure reads as not ready.
        return invokeIntSlotMethod("getSimState", simId) == 5;
    }

    @Override
    public String dump() {
        StringBuilder result = new StringBuilder();
        result.append("{");
        if (isQualcommPlatform()) {
            result.append("\n    - The platform is Qualcomm");
        } else if (isMediatekPlatform()) {
            result.append("\n    - The platform is Mediatek");
        }
        result.append("\n    - DualSim: " + isDualSim());
        if (isDualSim()) {
            result.append("\n    - Imei0: " + getDeviceIdForSlot(0));
            result.append("\n    - Imei1: " + getDeviceIdForSlot(1));
            result.append("\n    - SimReady0: " + isSimReadyForSlot(0));
            result.append("\n    - SimReady1: " + isSimReadyForSlot(1));
            result.append("\n    - Mccmnc0: " + (isSimReadyForSlot(0) ? getSimOperatorForSlot(0) : "N/A"));
            result.append("\n    - Mccmnc1: " + (isSimReadyForSlot(1) ? getSimOperatorForSlot(1) : "N/A"));
            result.append("\n    - IccId0: " + (isSimReadyForSlot(0) ? getIccIdForSlot(0) : "N/A"));
            result.append("\n    - IccId1: " + (isSimReadyForSlot(1) ? getIccIdForSlot(1) : "N/A"));
            result.append("\n    - Imsi0: " + (isSimReadyForSlot(0) ? getSubscriberIdForSlot(0) : "N/A"));
            result.append("\n    - Imsi1: " + (isSimReadyForSlot(1) ? getSubscriberIdForSlot(1) : "N/A"));
            result.append("\n    - CountryCode0: " + (isSimReadyForSlot(0) ? getCountryCodeForSlot(0) : "N/A"));
            result.append("\n    - CountryCode1: " + (isSimReadyForSlot(1) ? getCountryCodeForSlot(1) : "N/A"));
            // The cast to Object lets the ternary mix an Integer with the "N/A" string.
            result.append("\n    - PhoneType0: " + (isSimReadyForSlot(0) ? (Object) Integer.valueOf(getPhoneTypeForSlot(0)) : "N/A"));
            result.append("\n    - PhoneType1: " + (isSimReadyForSlot(1) ? (Object) Integer.valueOf(getPhoneTypeForSlot(1)) : "N/A"));
            result.append("\n    - Number0: " + (isSimReadyForSlot(0) ? getPhoneNumberForSlot(0) : "N/A"));
            result.append("\n    - Number1: " + (isSimReadyForSlot(1) ? getPhoneNumberForSlot(1) : "N/A"));
        } else {
            result.append("\n    - Imei: " + getImei());
            result.append("\n    - SimReady: " + isSimReady());
            result.append("\n    - Mccmnc: " + getSimOperator());
            result.append("\n    - IccId: " + getIccId());
            result.append("\n    - Imsi: " + getImsi());
            result.append("\n    - CountryCode: " + getCountryCode());
            result.append("\n    - PhoneType: " + getPhoneType());
            result.append("\n    - Number: " + getPhoneNumber());
        }
        result.append("\n}");
        return result.toString();
    }

    @Override
    final int getPhoneTypeForSlot(int simId) {
        int i = -1;
        try {
            i = ((Integer) invokeSlotMethod("getPhoneType", simId)).intValue();
        } catch (TelephonyMethodException e) {
        }
        return i;
    }

    @Override
    final String getIccIdForSlot(int simId) {
        String str = null;
        try {
            str = (String) invokeSlotMethod("getSimSerialNumber", simId);
        } catch (TelephonyMethodException e) {
        }
        return str;
    }

    @Override
    final boolean isRoamingForSlot(int simId) {
        boolean z = false;
        try {
            z = ((Boolean) invokeSlotMethod("isNetworkRoaming", simId)).booleanValue();
        } catch (TelephonyMethodException e) {
        }
        return z;
    }

    @Override
    public CellLocation getCellLocation() {
        CellLocation cellLocation = null;
        if (isDualSim()) {
            if (isSimReadyForSlot(0)) {
                cellLocation = getCellLocationForSlot(0);
            }
            if (cellLocation == null && isSimReadyForSlot(1)) {
                cellLocation = getCellLocationForSlot(1);
            }
        }
        if (cellLocation != null || telephonyManager == null) {
            return cellLocation;
        }
        try {
            return telephonyManager.getCellLocation();
        } catch (Exception e) {
            return cellLocation;
        }
    }

    @Override
    public String getCountryCode() {
        String countryCodeForSlot = null;
        if (isDualSim()) {
            if (isSimReadyForSlot(0)) {
                countryCodeForSlot = getCountryCodeForSlot(0);
            }
            if (TextUtils.isEmpty(countryCodeForSlot) && isSimReadyForSlot(1)) {
                countryCodeForSlot = getCountryCodeForSlot(1);
            }
        }
        // The double negative means: fall back only when the value is still empty and a
        // TelephonyManager exists; the later getters use the same test.
        if (!(!TextUtils.isEmpty(countryCodeForSlot) || telephonyManager == null)) {
            try {
                countryCodeForSlot = telephonyManager.getSimCountryIso();
            } catch (Exception e) {
            }
        }
        return countryCodeForSlot;
    }

    @Override
    public String getIccId() {
        String iccIdForSlot = null;
        if (isDualSim()) {
            if (isSimReadyForSlot(0)) {
                iccIdForSlot = getIccIdForSlot(0);
            }
            if (TextUtils.isEmpty(iccIdForSlot) && isSimReadyForSlot(1)) {
                iccIdForSlot = getIccIdForSlot(1);
            }
        }
        if (!(!TextUtils.isEmpty(iccIdForSlot) || telephonyManager == null)) {
            try {
                iccIdForSlot = telephonyManager.getSimSerialNumber();
            } catch (Exception e) {
            }
        }
        return iccIdForSlot;
    }

    @Override
    public String getImei() {
        String str = null;
        String deviceIdForSlot;
        if (isDualSim()) {
            deviceIdForSlot = isSimReadyForSlot(0) ? getDeviceIdForSlot(0) : null;
            if (TextUtils.isEmpty(deviceIdForSlot) && isSimReadyForSlot(1)) {
                str = getDeviceIdForSlot(1);
            } else {
                str = deviceIdForSlot;
            }
        }
        if (!(!TextUtils.isEmpty(str) || telephonyManager == null)) {
            try {
                str = telephonyManager.getDeviceId();
            } catch (Exception e) {
            }
        }
        // An empty result from any source becomes null, so callers see a single marker for a
        // missing value; getImsi does the same, while getIccId and getPhoneNumber can return an
        // empty string.
        if (TextUtils.isEmpty(str))
            str = null;
        return str;
    }

    @Override
    public String getImsi() {
        String str = null;
        String subscriberIdForSlot;
        if (isDualSim()) {
            subscriberIdForSlot = isSimReadyForSlot(0) ? getSubscriberIdForSlot(0) : null;
            if (TextUtils.isEmpty(subscriberIdForSlot) && isSimReadyForSlot(1)) {
                str = getSubscriberIdForSlot(1);
            } else {
                str = subscriberIdForSlot;
            }
        }
        if (!(!TextUtils.isEmpty(str) || telephonyManager == null)) {
            try {
                str = telephonyManager.getSubscriberId();
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(str))
            str = null;
        return str;
    }

    @Override
    public String getPhoneNumber() {
        String str = null;
        if (isDualSim()) {
            if (isSimReadyForSlot(0)) {
                str = getPhoneNumberForSlot(0);
            }
            if (TextUtils.isEmpty(str) && isSimReadyForSlot(1)) {
                str = getPhoneNumberForSlot(1);
            }
        }
        if (!(!TextUtils.isEmpty(str) || telephonyManager == null)) {
            try {
                str = telephonyManager.getLine1Number();
            } catch (Exception e) {
            }
        }
        return str;
    }

    @Override
    public int getPhoneType() {
        int phoneTypeForSlot = -1;
        if (isDualSim()) {
            if (isSimReadyForSlot(0)) {
                phoneTypeForSlot = getPhoneTypeForSlot(0);
            }
            // -1 marks no answer from slot 0, so slot 1 is tried; a real phone type from slot 0 is
            // kept.
            if (phoneTypeForSlot == -1 && isSimReadyForSlot(1)) {
                phoneTypeForSlot = getPhoneTypeForSlot(1);
            }
        }
        if (!(phoneTypeForSlot != -1 || telephonyManager == null)) {
            try {
                phoneTypeForSlot = telephonyManager.getPhoneType();
            } catch (Exception e) {
            }
        }
        return phoneTypeForSlot;
    }

    @Override
    public int getRoam() {
        boolean roaming = false;
        if (isDualSim()) {
            if (isSimReadyForSlot(0)) {
                roaming = isRoamingForSlot(0);
            }
            // Roaming counts as true if any source says so, because slot 1 and then the plain
            // manager are asked only while no earlier source has reported roaming.
            if (!roaming && isSimReadyForSlot(1)) {
                roaming = isRoamingForSlot(1);
            }
        }
        if (!(roaming || telephonyManager == null)) {
            try {
                roaming = telephonyManager.isNetworkRoaming();
            } catch (Exception e) {
            }
        }
        return roaming ? 1 : 0;
    }

    @Override
    public String getSimOperator() {
        String str = null;
        if (isDualSim()) {
            if (isSimReadyForSlot(0)) {
                str = getSimOperatorForSlot(0);
            }
            if (TextUtils.isEmpty(str) && isSimReadyForSlot(1)) {
                str = getSimOperatorForSlot(1);
            }
        }
        if (!(!TextUtils.isEmpty(str) || telephonyManager == null)) {
            try {
                str = telephonyManager.getSimOperator();
            } catch (Exception e) {
            }
        }
        // When every operator source is empty, the first five IMSI characters are used; a null
        // IMSI, or one shorter than five characters, throws inside the try and leaves str null or
        // empty.
        if (TextUtils.isEmpty(str)) {
            try {
                // Fall back to the MCC+MNC prefix of the IMSI
                str = getImsi().substring(0, 5);
            } catch (Exception e2) {
            }
        }
        return str;
    }

    @Override
    final String getCountryCodeForSlot(int simId) {
        String str = null;
        try {
            str = (String) invokeSlotMethod("getSimCountryIso", simId);
        } catch (TelephonyMethodException e) {
        }
        return str;
    }

    @Override
    final String getPhoneNumberForSlot(int simId) {
        String str = null;
        try {
            str = (String) invokeSlotMethod("getLine1Number", simId);
        } catch (TelephonyMethodException e) {
        }
        return str;
    }

    @Override
    public boolean isDualSim() {
        // A device counts as dual-SIM only when both slot 0 and slot 1 return a non-empty device
        // id through reflection. The check runs those reflective calls again each time, and almost
        // every getter calls it first.
        if (TextUtils.isEmpty(getDeviceIdForSlot(0)) || TextUtils.isEmpty(getDeviceIdForSlot(1))) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isMediatekPlatform() {
        // Mediatek is assumed when the extension class loaded or TelephonyManager itself declares
        // getDeviceIdGemini(int); getDeclaredMethod throws instead of returning null when the
        // method is absent, so the catch leads to false.
        if (mtkTelephonyManagerExClass != null) {
            return true;
        }
        try {
            if (TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", new Class[] {int.class}) != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean isQualcommPlatform() {
        // Any device that is not Mediatek but has a TelephonyManager or the msim class counts as
        // Qualcomm, so both platform tests are false only when neither exists.
        return !isMediatekPlatform() && (msimTelephonyManagerClass != null || telephonyManager != null);
    }

    @Override
    public boolean isSimInService() {
        // Combines the flags that ServiceStateHandler writes; both start false, so this stays
        // false until a service-state callback has arrived.
        return sim1InService || sim2InService;
    }

    @Override
    public boolean isSimReady() {
        boolean z = true;
        // On a dual-SIM device either ready slot is enough; otherwise, or if neither slot is
        // ready, the plain manager's state must equal SIM_STATE_READY (5), and an exception from
        // that call leaves the result false.
        boolean ready = isDualSim() && (isSimReadyForSlot(0) || isSimReadyForSlot(1));
        try {
            if (!ready && telephonyManager != null && telephonyManager.getSimState() == 5) {
                ready = true;
            }
        } catch (Exception e) {
        }
        if (!ready) {
            z = false;
        }
        return z;
    }

    @Override
    public void listen_mediatek(String methodName, PhoneStateListener listener, int events, int simId) {
        try {
            if (mtkTelephonyManagerExClass != null) {
                Object defaultManager = mtkTelephonyManagerExClass.getDeclaredMethod("getDefault", new Class[0]).invoke(mtkTelephonyManagerExClass, new Object[0]);
                mtkTelephonyManagerExClass.getMethod(methodName, new Class[] {PhoneStateListener.class, int.class, int.class}).invoke(defaultManager, new Object[] {listener, Integer.valueOf(events), Integer.valueOf(simId)});
                return;
            }
            if (!methodName.contains("Gemini")) {
                methodName = methodName + "Gemini";
            }
            Class.forName(telephonyManager.getClass().getName()).getMethod(methodName, new Class[] {PhoneStateListener.class, int.class, int.class}).invoke(telephonyManager, new Object[] {listener, Integer.valueOf(events), Integer.valueOf(simId)});
        } catch (Exception e) {
        }
    }

    @Override
    public void listen_qualcomm(Context context, String methodName, PhoneStateListener listener, int events) {
        try {
            if (msimTelephonyManagerClass != null) {
                Object systemService = context.getSystemService("phone_msim");
                msimTelephonyManagerClass.getMethod(methodName, new Class[] {PhoneStateListener.class, int.class}).invoke(systemService, new Object[] {listener, Integer.valueOf(events)});
            } else {
                Class.forName(telephonyManager.getClass().getName()).getMethod(methodName, new Class[] {PhoneStateListener.class, int.class}).invoke(telephonyManager, new Object[] {listener, Integer.valueOf(events)});
            }
        } catch (Exception e) {
        }
    }

}
