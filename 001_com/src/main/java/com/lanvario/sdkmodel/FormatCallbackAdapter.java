/*
 * Adapts the HTTP layer's raw result to a StringCallback: each error code and body pair is
 * reshaped by ResponseFormatter into one JSON string.
 */
package com.lanvario.sdkmodel;

import com.lanvario.sdkmodel.callback.ResponseFormatter;
import com.lanvario.sdkmodel.callback.ResultCallback;
import com.lanvario.sdkmodel.callback.StringCallback;

class FormatCallbackAdapter extends ResultCallback {

	private final StringCallback listener;

	FormatCallbackAdapter(final StringCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onCallBack(final int errCode, final String retString) {
		this.listener.onCallBack(ResponseFormatter.format(errCode, retString));
	}
}
