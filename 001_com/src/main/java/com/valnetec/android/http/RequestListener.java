/*
 * Gets one of the two calls per request. onRequestFail receives either the HTTP status or -1.
 */
package com.valnetec.android.http;

/** Gets a request's result, on the main thread. */
public interface RequestListener {

	void onRequestSuccess(NetworkResponse response, String body);

	void onRequestFail(NetworkResponse response);
}
