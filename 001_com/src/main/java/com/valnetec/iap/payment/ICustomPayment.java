/*
 * Contract for the custom payment dialog. SdkPlugin.showPayDialog and dismissPayDialog delegate to
 * showDialog and dismissDialog. The flags record which custom button was pressed, alongside a
 * theme version string.
 */
package com.valnetec.iap.payment;

import com.valnetec.iap.framework.SdkPlugin;

import java.util.Map;

public abstract interface ICustomPayment {
  public abstract boolean getCustomButtonCancelPressed();

  public abstract void setCustomButtonCancelPressed(boolean paramBoolean);

  public abstract boolean getCustomButtonOkPressed();

  public abstract void setCustomButtonOkPressed(boolean paramBoolean);

  public abstract String getThemeVersion();

  public abstract void setThemeVersion(String paramString);

  public abstract void dismissDialog();

  public abstract void showDialog(SdkPlugin paramSdkPlugin, Map params);
}
