/*
 * Tracks storage mount changes in service.sdcardState, where 0 means mounted and 1 means unmounted
 * as this code uses it. It starts a LogCollectorThread only when that state flips.
 */
package com.valnetec.iap.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class SdCardReceiver extends BroadcastReceiver {
    final LogService service;

    SdCardReceiver(LogService logservice) {
        super();
        service = logservice;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();
        if ("android.intent.action.MEDIA_UNMOUNTED".equals(action)) {
            // A repeated unmount while the state is already 1 is ignored.
            if (service.sdcardState == 0) {
                Log.d("LogService", "SDcar is UNMOUNTED");
                service.sdcardState = 1;
                Thread thread = new LogCollectorThread(service);
                thread.start();
            }
        } else if (service.sdcardState == 1) {
            Log.d("LogService", "SDcar is MOUNTED");
            service.sdcardState = 0;
            Thread thread1 = new LogCollectorThread(service);
            thread1.start();
        }
    }
}
