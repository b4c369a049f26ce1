/*
 * Immutable carrier for one status. A transport failure and a non-2xx reply differ only in this
 * value.
 */
package com.valnetec.android.http;

/** The outcome of a request: the HTTP status, or -1 when the transport failed. */
public class NetworkResponse {

	private final int statusCode;

	public NetworkResponse(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
