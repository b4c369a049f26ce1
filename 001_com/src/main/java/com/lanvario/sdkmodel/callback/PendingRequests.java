/*
 * Merges download requests by URL. The first caller for a URL sends the request through
 * HttpEngine2, and later callers only queue their callbacks. When the outcome arrives, every
 * queued callback is called once and the URL is dropped, so the next put sends again.
 */
package com.lanvario.sdkmodel.callback;

import com.valnetec.android.http.NetworkRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingRequests {
	private static Map<String, List<IntCallback>> pendingRequests = Collections
			.synchronizedMap(new HashMap<String, List<IntCallback>>());

	static void notifyCallbacks(String url, int errorCode, int attState) {
		List<IntCallback> list = pendingRequests.get(url);
		if (list != null) {
			while (list.size() > 0) {
				IntCallback listener = list.remove(0);
				listener.onCallBack(errorCode, attState);
			}
			pendingRequests.remove(url);
		}
	}

	/**
	 * Requests are told apart only by URL, so two requests with the same URL but other settings
	 * share one send.
	 */
	public static void put(NetworkRequest request, IntCallback resultListener) {
		String url = request.getmUrl();
		List<IntCallback> list = pendingRequests.get(url);
		if (list == null) {
			list = Collections
					.synchronizedList(new ArrayList<IntCallback>());
			pendingRequests.put(url, list);
		}
		if (list.size() == 0) {
			HttpEngine2.getEngine().sendNetworkRequest(request,
					new PendingRequestListener(request));
		}
		list.add(resultListener);
	}
}
