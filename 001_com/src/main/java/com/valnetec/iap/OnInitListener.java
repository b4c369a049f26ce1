/*
 * Callback reporting the outcome of initialization as a success flag.
 */
package com.valnetec.iap;

public interface OnInitListener {
	
	public void onInitComplete(boolean success);
	
}
