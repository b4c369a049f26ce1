/*
 * HttpRequest built either from method, timeout, retry count and URL, or from a URL with a
 * parameter map.
 */
package com.lanvario.sdkmodel.callback;

import com.valnetec.android.http.HttpRequest;

import java.util.Map;

public class ParamRequest extends HttpRequest {

	public ParamRequest(int method, int timeoutMs, int maxNumRetries, String url) {
		super(method, timeoutMs, maxNumRetries, url);
	}

	public ParamRequest(final String url, final Map<String, Object> params) {
		super(url);
		setParams(params);
	}
}
