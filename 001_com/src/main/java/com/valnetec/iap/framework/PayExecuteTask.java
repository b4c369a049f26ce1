/*
 * Runs a plugin's executePay with the stored online flag and arguments, and is meant to be posted
 * to the UI thread. Any exception becomes an EXCEPTION payment failure. Its reason is the cause's
 * message, or the exception's own text when there is no cause.
 */
package com.valnetec.iap.framework;

import com.valnetec.iap.payment.IPaymentResult;
import com.valnetec.iap.util.LogTag;

final class PayExecuteTask implements Runnable {
  final SdkPlugin plugin;
  private final boolean online;
  private final PluginArgs args;

  PayExecuteTask(SdkPlugin plugin, boolean online,
      PluginArgs args) {
    this.plugin = plugin;
    this.online = online;
    this.args = args;
  }

  @Override
  public final void run() {
    try {
      LogTag.debug("call executePay() online=" + this.online + ", args=" + this.args);

      this.plugin.executePay(this.online, this.args);
    } catch (Exception e) {
      this.plugin
          .setPayFail(IPaymentResult.Status.EXCEPTION,
              e.getCause() == null ? e.toString() : e.getCause().getMessage());
    }
  }
}
