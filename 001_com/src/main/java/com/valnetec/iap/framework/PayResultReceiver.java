/*
 * Broadcast receiver that forwards every intent it receives, with its context, to the owning
 * plugin's onPayResult. SdkPlugin.registerPayReceiver creates it and binds it to that plugin's
 * ACTION_PAY filter.
 */
package com.valnetec.iap.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnetec.iap.util.LogTag;

final class PayResultReceiver extends BroadcastReceiver {
  final SdkPlugin plugin;

  PayResultReceiver(SdkPlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    LogTag.debug("call PayReceiver onReceive: " + intent);

    this.plugin.onPayResult(context, intent);
  }
}
