/*
 * Extends the result callback with start and finish notifications around a payment.
 */
package com.valnetec.iap.payment;

public abstract interface OnPaymentListener2 extends OnPaymentListener {
  public abstract void onStart();

  public abstract void onFinished();
}
