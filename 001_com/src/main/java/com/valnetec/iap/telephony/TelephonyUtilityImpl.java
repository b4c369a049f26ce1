/*
 * Singleton that creates one ServiceStateListener per usable SIM slot and registers or unregisters
 * the listeners with the platform telephony service, so that service-state changes reach the
 * handler of the ReflectiveTelephonyInfo. The constructor builds the listener list, and
 * registerListener and unregisterListener walk it. They use event mask 1
 * (PhoneStateListener.LISTEN_SERVICE_STATE) to listen or 0 to stop, and pick the Mediatek,
 * Qualcomm or plain TelephonyManager route. All three lock the listener list.
 */
package com.valnetec.iap.telephony;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

public class TelephonyUtilityImpl extends TelephonyUtility {

    private static TelephonyUtility instance;
    private Context context;
    private ArrayList listeners;
    /**
     * Cached once in the constructor, while isDualSim and isQualcommPlatform are evaluated again
     * on each register and unregister call.
     */
    private boolean mediatekPlatform;

    private TelephonyUtilityImpl(Context context) {
        this.context = context;
        this.telephonyInfo = ReflectiveTelephonyInfo.getInstance(context);
        this.listeners = new ArrayList();
        if (this.telephonyInfo.isMediatekPlatform()) {
            this.mediatekPlatform = true;
        } else {
            this.mediatekPlatform = false;
        }
        Handler handler = this.telephonyInfo.getHandler();
        // A single-SIM device gets one listener for slot 0 and returns early; a dual-SIM device
        // gets one listener for each slot whose device id is non-null, fetched again by reflection
        // here.
        if (!this.telephonyInfo.isDualSim()) {
            addSimListener(0, handler);
            return;
        }
        if (this.telephonyInfo.getDeviceIdForSlot(0) != null) {
            addSimListener(0, handler);
        }
        if (this.telephonyInfo.getDeviceIdForSlot(1) != null) {
            addSimListener(1, handler);
        }
    }

    /**
     * Lazy double-checked singleton; only the first Context is kept.
     */
    public static TelephonyUtility getInstance(Context context) {
        if (instance == null)
            synchronized (TelephonyUtilityImpl.class) {
                if (instance == null)
                    instance = new TelephonyUtilityImpl(context);
            }
        return instance;
    }

    private void addSimListener(int simId, Handler handler) {
        synchronized (listeners) {
            // Rejects a second listener on a device that isDualSim reports as single-SIM, so a
            // second addSimListener call on such a device throws IllegalArgumentException.
            if (!telephonyInfo.isDualSim() && listeners.size() > 0) {
                throw new IllegalArgumentException("Not GEMINI_SUPPORT,but more then one sim info is trying to insert");
            }
            if (simId < 0) {
                throw new IllegalArgumentException("simId < 0");
            }
            ServiceStateListener serviceStateListener = new ServiceStateListener(handler, simId);
            listeners.add(serviceStateListener);
        }
    }

    @Override
    public void registerListener() {
        synchronized (listeners) {
            // If isDualSim now answers differently than when the listeners were built, a different
            // route is taken; a dual-SIM device where neither platform test holds registers
            // nothing.
            if (telephonyInfo.isDualSim()) {
                if (mediatekPlatform) {
                    for (ServiceStateListener listener : (ArrayList<ServiceStateListener>) listeners) {
                        telephonyInfo.listen_mediatek("listen", listener, 1, listener.getSlot());
                    }
                } else if (telephonyInfo.isQualcommPlatform()) {
                    for (ServiceStateListener listener : (ArrayList<ServiceStateListener>) listeners) {
                        // This route has no slot argument, so with two listeners the same call is
                        // made once per listener without telling the slots apart.
                        telephonyInfo.listen_qualcomm(context, "listen", listener, 1);
                    }
                }
            } else {
                for (ServiceStateListener listener : (ArrayList<ServiceStateListener>) listeners) {
                    // Single-SIM route: the standard TelephonyManager.listen call with mask 1
                    // subscribes to service-state changes.
                    telephonyInfo.getTelephonyManager().listen(listener, 1);
                }
            }
        }
    }

    @Override
    public void unregisterListener() {
        synchronized (listeners) {
            if (telephonyInfo.isDualSim()) {
                if (mediatekPlatform) {
                    for (ServiceStateListener listener : (ArrayList<ServiceStateListener>) listeners) {
                        telephonyInfo.listen_mediatek("listen", listener, 0, listener.getSlot());
                    }
                } else if (telephonyInfo.isQualcommPlatform()) {
                    for (ServiceStateListener listener : (ArrayList<ServiceStateListener>) listeners) {
                        telephonyInfo.listen_qualcomm(context, "listen", listener, 0);
                    }
                }
            } else {
                for (ServiceStateListener listener : (ArrayList<ServiceStateListener>) listeners) {
                    telephonyInfo.getTelephonyManager().listen(listener, 0);
                }
            }
        }
    }

}
