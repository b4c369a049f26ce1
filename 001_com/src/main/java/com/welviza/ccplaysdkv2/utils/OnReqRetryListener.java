/*
 * Callback run when the user asks to retry a failed request; RetryClickListener invokes it.
 */
package com.welviza.ccplaysdkv2.utils;

public interface OnReqRetryListener {

	public void onReqRetry();

}
