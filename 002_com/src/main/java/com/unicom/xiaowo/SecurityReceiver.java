/*
 * Receives broadcasts meant for the security component and only writes each incoming intent to the
 * debug log, taking no other action on it.
 */
package com.unicom.xiaowo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnetec.iap.util.LogTag;

/**
 * 安全组件广播接收类
 * 
 */
public class SecurityReceiver extends BroadcastReceiver {

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LogTag.debug("[SecurityReceiver] onReceive: " + intent);
    }

}
