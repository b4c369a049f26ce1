/*
 * Single no-argument callback signalling exit.
 */
package com.valnetec.iap;

public interface OnExitListener {
	public void onExit();
}
