/*
 * Client contract: GET with query data, POST with raw string body, or POST with form map.
 */
package com.valnetec.iap.util.http;

import android.content.Context;

import java.util.Map;

public interface IHttpRequest {

    void GET(Context context, String url, Map data, OnResponseListener l);

    void POST(Context context, String url, String paramType, String data, OnResponseListener l);

    void POST(Context context, String url, Map data, OnResponseListener l);

}
