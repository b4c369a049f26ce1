/*
 * Listens for the one request PendingRequests sends per URL and passes its outcome to every
 * callback queued under that URL; a failure gives the status code with state -1.
 */
package com.lanvario.sdkmodel.callback;

import com.valnetec.android.http.NetworkRequest;
import com.valnetec.android.http.NetworkResponse;
import com.valnetec.android.http.RequestListener;

class PendingRequestListener implements RequestListener {
	private final NetworkRequest request;

	PendingRequestListener(NetworkRequest request) {
		this.request = request;
	}

	@Override
	public void onRequestFail(NetworkResponse error) {
		PendingRequests.notifyCallbacks(request.getmUrl(),
				error.getStatusCode(), -1);

	}

	@Override
	public void onRequestSuccess(NetworkResponse request, String retString) {
		// The body is parsed as the integer state. The URL comes from this.request because the
		// parameter of the same name hides the field.
		int attState = Integer.valueOf(retString);
		PendingRequests.notifyCallbacks(this.request.getmUrl(), 0, attState);

	}

}
