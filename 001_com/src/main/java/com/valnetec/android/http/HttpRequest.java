/*
 * Adds to NetworkRequest the fields that NetworkTask reads when it builds the Apache request. A
 * plain NetworkRequest is sent instead as a GET with no parameters and no retries.
 */
package com.valnetec.android.http;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** An HTTP request: method, timeout (0: the engine's), retries after a transport failure, form parameters. */
public class HttpRequest extends NetworkRequest {

	/**
	 * NetworkTask sends any method value other than POST as a GET.
	 */
	public static final int GET = 0;
	public static final int POST = 1;

	private final int method;
	private final int timeoutMs;
	private final int maxNumRetries;
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public HttpRequest(int method, int timeoutMs, int maxNumRetries, String url) {
		super(url);
		this.method = method;
		this.timeoutMs = timeoutMs;
		this.maxNumRetries = maxNumRetries;
	}

	public HttpRequest(String url) {
		// A POST with the engine's timeout and no retries.
		this(POST, 0, 0, url);
	}

	/** Sets the parameters; a null value is sent empty. */
	protected void setParams(Map<String, Object> map) {
		// Replaces the parameters instead of adding to them, and they are sent in the map's
		// iteration order.
		params.clear();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object value = e.getValue();
			params.add(new BasicNameValuePair(e.getKey(), value == null ? "" : value.toString()));
		}
	}

	public int getMethod() {
		return method;
	}

	public int getTimeoutMs() {
		return timeoutMs;
	}

	public int getMaxNumRetries() {
		return maxNumRetries;
	}

	public List<NameValuePair> getParams() {
		// Returns the live list, so a caller that changes it changes what the request sends.
		return params;
	}
}
