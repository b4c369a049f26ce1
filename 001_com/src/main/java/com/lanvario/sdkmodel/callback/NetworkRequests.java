/*
 * Two ways to send: downloads go through PendingRequests, which merges requests by URL, and other
 * requests go straight to the shared HttpEngine with a ResultCallback.
 */
package com.lanvario.sdkmodel.callback;

import com.valnetec.android.http.HttpEngine;
import com.valnetec.android.http.NetworkRequest;

public final class NetworkRequests {

	public static void SendDownloadNetWorkRequest(final NetworkRequest request,
			final IntCallback callback) {
		PendingRequests.put(request, callback);
	}

	/**
	 * 普通的网络请求
	 */
	public static void sendNetworkRequest(final NetworkRequest request,
			ResultCallback listener) {
		HttpEngine.getEngine().sendNetworkRequest(request, listener);
	}

}
