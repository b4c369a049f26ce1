/*
 * Read-only on/off switches, one per feature, each queried as a boolean.
 */
package com.valnetec.iap.payment;

public abstract interface IImSwtich {
  public abstract boolean isSdkAccessOn();

  public abstract boolean isWeixinOn();

  public abstract boolean isWeiboOn();
}
