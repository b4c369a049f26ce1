/*
 * Collects the result of a plugin call. Each send method wraps a code and an optional message in a
 * PluginResult and passes it to deliverResult. deliverResult records the result and marks the
 * callback done unless the result is pending. Once done, later results are only logged as
 * warnings, and only non-OK results are logged at debug level.
 */
package com.valnetec.iap.framework;

import com.valnetec.iap.util.LogTag;

public class PluginCallback {
  private PluginResult result;
  private boolean done;
  private Object owner;

  public PluginCallback(Object callbacker) {
    this.owner = callbacker;
  }

  private void deliverResult(PluginResult result) {
    synchronized (PluginCallback.class) {
      this.result = result;

      // The result field was already overwritten above, so a late result still replaces the stored
      // one even though it is reported as a second callback.
      if (done) {
        LogTag.warn("Attempted to send a second callback result <%s> was %s",
                PluginResult.RESULT_NAMES[result.getCode()], result.getQuotedMessage());
      } else {
        done = result.isPending() ? false : true;

        if (result.getCode() != PluginResultCode.OK.ordinal()) {
          LogTag.debug("Plugin callback result <%s> was %s",
              PluginResult.RESULT_NAMES[result.getCode()], result.getQuotedMessage());
        }
      }
    }
  }

  public final void sendCode(PluginResultCode code) {
    deliverResult(new PluginResult(code));
  }

  public final synchronized boolean isDone() {
    return done;
  }

  public final void sendOk() {
    deliverResult(new PluginResult(PluginResultCode.OK));
  }

  public final void sendError(String message) {
    deliverResult(new PluginResult(PluginResultCode.ERROR, message));
  }
}
