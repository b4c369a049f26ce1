/*
 * Adds header-map variants of GET and form POST to the base client contract.
 */
package com.valnetec.iap.util.http;

import android.content.Context;

import java.util.Map;

public interface IHttpRequest2 extends IHttpRequest {

    void GET(Context context, String url, Map headers, Map data, OnResponseListener l);

    void POST(Context context, String url, Map headers, Map data, OnResponseListener l);

}
