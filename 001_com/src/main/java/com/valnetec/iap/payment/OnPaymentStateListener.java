/*
 * Receives payment progress as a single int state; the four constants declared here run from start
 * through doing and finished to paying.
 */
package com.valnetec.iap.payment;

public abstract interface OnPaymentStateListener {
  public static final int PAY_STATE_START = 0;

  public static final int PAY_STATE_DOING = 1;

  public static final int PAY_STATE_FINISHED = 2;

  public static final int PAYING = 3;

  public abstract void onState(int state);
}
