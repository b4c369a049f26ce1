/*
 * Immutable code-and-message pair passed through PluginCallback; the code is kept as the
 * PluginResultCode ordinal.
 */
package com.valnetec.iap.framework;

import org.json.JSONObject;

public final class PluginResult {
  private boolean pending;
  private int code;
  private String message;

  /**
   * Indexed by PluginResultCode ordinal, both for default messages and for log labels, so its
   * order must follow that enum; an ordinal with no entry throws ArrayIndexOutOfBoundsException.
   */
  public static String[] RESULT_NAMES = {"No result", "OK", "Class not found", "Illegal access",
      "Instantiation error", "Malformed url", "IO error", "Invalid action", "Error"};

  public PluginResult(PluginResultCode code) {
    this(code, RESULT_NAMES[code.ordinal()]);
  }

  public PluginResult(PluginResultCode code, String message) {
    this.code = code.ordinal();
    this.message = message;
  }

  public final int getCode() {
    return code;
  }

  public final String getQuotedMessage() {
    return JSONObject.quote(message);
  }

  public final boolean isPending() {
    return pending;
  }
}
