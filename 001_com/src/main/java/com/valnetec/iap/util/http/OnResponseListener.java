/*
 * Receives a request's outcome: status code, response headers, and body or error text.
 */
package com.valnetec.iap.util.http;

import java.util.Map;

public interface OnResponseListener {

    void onFailure(int statusCode, Map<String, String> headers, String responseString);

    void onResponse(int statusCode, Map<String, String> headers, String responseString);
}
