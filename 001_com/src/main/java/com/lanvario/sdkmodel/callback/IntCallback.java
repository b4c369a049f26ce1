/*
 * Receives an error code and an integer state from PendingRequests.
 */
package com.lanvario.sdkmodel.callback;

public interface IntCallback {
	void onCallBack(int errorCode, int requestState);
}
