/*
 * A single sound-state query, which SdkPlugin answers with 1 unless it is overridden.
 */
package com.valnetec.iap.payment;

public abstract interface IGbReport {
	
  int getSoundState();

}
