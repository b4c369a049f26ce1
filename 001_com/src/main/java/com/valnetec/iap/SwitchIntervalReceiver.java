/*
 * On each broadcast it queues two immediate messages to PayService, one with no app info and then
 * one with the service's current app info. The intent itself is not read.
 */
package com.valnetec.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The switch-interval alarm: syncs every stored app with the server and sets the next alarm.
 */
final class SwitchIntervalReceiver extends BroadcastReceiver {

    private final PayService service;

    SwitchIntervalReceiver(PayService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PayService.sendDelayedMessage(101, 0, 0, null, 0);
        PayService.sendDelayedMessage(1000, 0, 0, service.appInfo, 0);
    }
}
