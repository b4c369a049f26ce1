/*
 * Turns success and failure into one onCallBack(errCode, body) call. Success gives 0 and the body,
 * passed through CCJniUtil.DecodeString when the status code is 212. Failure gives the status code
 * and an empty body.
 */
package com.lanvario.sdkmodel.callback;

import com.lanvario.sdkmodel.jni.CCJniUtil;
import com.valnetec.android.http.NetworkResponse;
import com.valnetec.android.http.RequestListener;

public abstract class ResultCallback implements RequestListener {

	@Override
	public void onRequestSuccess(final NetworkResponse request, final String retString) {
		onCallBack(
				0,
				request.getStatusCode() == 212 ? CCJniUtil
						.DecodeString(retString) : retString);
	}

	@Override
	public void onRequestFail(final NetworkResponse request) {
		onCallBack(request.getStatusCode(), "");
	}

	public abstract void onCallBack(int errCode, String retString);

}
