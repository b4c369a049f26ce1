/*
 * HTTP engine whose tasks all save their bodies through DownloadTask2; PendingRequests sends
 * through its shared instance.
 */
package com.lanvario.sdkmodel.callback;

import com.valnetec.android.http.DefaultNetworkConfig;
import com.valnetec.android.http.HttpEngine;
import com.valnetec.android.http.NetworkConfig;
import com.valnetec.android.http.NetworkRequest;
import com.valnetec.android.http.NetworkTask;
import com.valnetec.android.http.RequestListener;

public class HttpEngine2 extends HttpEngine {

	private static HttpEngine engine = null;

	public HttpEngine2(final NetworkConfig netConfig) {
		super(netConfig);
	}

	/**
	 * Creates the shared instance lazily with a DefaultNetworkConfig on first call; static methods
	 * are not overridden, so callers of HttpEngine.getEngine() do not reach this one.
	 */
	public static HttpEngine getEngine() {
		if (engine == null) {
			engine = new HttpEngine2(new DefaultNetworkConfig());
		}
		return engine;
	}

	@Override
	public NetworkTask CreateNetworkTask(final NetworkRequest request,
			final RequestListener resultListener) {
		return new DownloadTask2(request, getNetworkHandler(), resultListener,
				this);
	}
}
