/*
 * Receives the one JSON string ResponseFormatter builds for a request.
 */
package com.lanvario.sdkmodel.callback;

public interface StringCallback {

	void onCallBack(String result);

}
