/*
 * Passes two broadcast actions on to LogService. collectAction starts a new LogCollectorThread and
 * refreshAction calls refresh directly. Any other action is ignored.
 */
package com.valnetec.iap.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LogActionReceiver extends BroadcastReceiver {
    final LogService service;

    LogActionReceiver(LogService logservice) {
        super();
        service = logservice;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        if (LogService.collectAction.equals(s)) {
            Thread thread = new LogCollectorThread(service);
            thread.start();
        } else if (LogService.refreshAction.equals(s)) {
            service.refresh();
        }
    }
}
