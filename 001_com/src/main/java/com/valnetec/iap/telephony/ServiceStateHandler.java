/*
 * Runs on the looper given at construction and turns service-state messages from
 * ServiceStateListener into per-slot flags on a TelephonyInfo, then notifies every handler
 * registered there. Only message code 1 is accepted; arg1 carries the slot and obj the Boolean
 * in-service value.
 */
package com.valnetec.iap.telephony;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valnetec.iap.PayProxy;
import com.valnetec.iap.util.LogTag;

import java.util.Set;

final class ServiceStateHandler extends Handler {

    final TelephonyInfo telephonyInfo;

    ServiceStateHandler(TelephonyInfo info, Looper looper) {
        super(looper);
        telephonyInfo = info;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                int simId = msg.arg1;
                // A slot other than 0 or 1 changes no flag but still triggers the logging and the
                // notification loop below.
                if (simId == 0) {
                    telephonyInfo.sim1InService = (Boolean) msg.obj;
                }
                if (simId == 1) {
                    telephonyInfo.sim2InService = (Boolean) msg.obj;
                }
                // Logging happens only in test mode, and any exception it raises, including one
                // from the reflective readiness checks, is swallowed so the notification loop
                // still runs.
                try {
                    if (PayProxy.inTestMode()) {
                        if (telephonyInfo.isDualSim()) {
                            LogTag.verbose("SIM1 in service: " + telephonyInfo.sim1InService + ", SIM2 in service: " + telephonyInfo.sim2InService);
                            LogTag.verbose("SIM1 ready: " + telephonyInfo.isSimReadyForSlot(0) + ", SIM2 ready: " + telephonyInfo.isSimReadyForSlot(1));
                        } else {
                            LogTag.verbose("SIM in service: " + telephonyInfo.sim1InService);
                            LogTag.verbose("SIM ready: " + telephonyInfo.isSimReady());
                        }
                    }
                } catch (Exception exception) {
                }
                // Forward the state change to every registered handler with its own message code
                for (Handler target : (Set<Handler>) telephonyInfo.handlers.keySet()) {
                    // Message.obtain(target, code) sets only the target and what, so recipients
                    // learn that something changed but not which slot or which state.
                    target.sendMessage(Message.obtain(target, ((Integer) telephonyInfo.handlers.get(target)).intValue()));
                }
                return;
            }
            // Any other message code is rejected with IllegalStateException.
            default:
                throw new IllegalStateException("Unknown handle message.");
        }
    }
}
