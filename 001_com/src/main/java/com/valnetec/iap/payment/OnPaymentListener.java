/*
 * Receives a finished payment as an int result code together with the full IPaymentResult detail.
 */
package com.valnetec.iap.payment;

public abstract interface OnPaymentListener {
  public abstract void onResult(int payResult, IPaymentResult paymentResult);
}
