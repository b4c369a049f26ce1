/*
 * Monthly subscription hooks: a status query by item code, and a payment that reports back through
 * SubSdkPayResultCallback.
 */
package com.valnetec.iap.payment;

public abstract interface IMonthlyInterface
{
  public abstract int queryMonthly(String itemCode);

  public abstract void doMonthlyPayment(String itemCode, String iapId, String monthlyOrder,
                                        SubSdkPayResultCallback callback);
}
