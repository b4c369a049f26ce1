/*
 * Receives platform service-state callbacks for one SIM slot and forwards each one as message code
 * 1 to a handler, with the slot in arg1 and a Boolean in-service flag in obj.
 */
package com.valnetec.iap.telephony;

import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.valnetec.iap.util.LogTag;

final class ServiceStateListener extends PhoneStateListener {

    public static boolean debugEnabled = false;
    private final Handler handler;
    private Boolean inService = false;
    private final CellSnapshot cellInfo = null;
    private final int slot;

    /**
     * The slot is fixed here; TelephonyUtilityImpl also reads it through getSlot to register the
     * listener for that slot.
     */
    public ServiceStateListener(Handler handler, int slot) {
        this.handler = handler;
        this.slot = slot;
    }

    public final int getSlot() {
         return slot;
    }

    @Override
    public final void onServiceStateChanged(ServiceState serviceState) {
        LogTag.verbose("onServiceStateChanged(): state=" + serviceState.getState() + ", subscriberId=" + slot);

        // Any state other than STATE_IN_SERVICE, such as out of service or power off, counts as
        // not in service.
        if (serviceState.getState() == ServiceState.STATE_IN_SERVICE)
            inService = true;
        else
            inService = false;

        // Sets what=1, arg1=slot, arg2=0 and obj=inService, which matches the only case that
        // ServiceStateHandler handles.
        Message msg = Message.obtain(handler, 1, slot, 0, inService);
        handler.sendMessage(msg);
    }

}
