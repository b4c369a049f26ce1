/*
 * Bridges OkHttp results to an OnResponseListener, or drops them when there is no listener.
 * Network errors become onFailure with code -1 and null headers. A 2xx or redirect response passes
 * its code, headers and body text to onResponse. Any other status goes to onFailure with its
 * headers and a message describing the response.
 */
package com.valnetec.iap.util.http;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

final class ResponseCallback implements Callback {

    private OnResponseListener listener;

    public ResponseCallback(OnResponseListener l) {
        this.listener = l;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        if (listener != null) {
            listener.onFailure(-1, null, e.toString());
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (listener == null) {
            return;
        }

        if (response.isSuccessful() || response.isRedirect()) {
            listener.onResponse(response.code(),
                    toHeaderMap(response.headers()),
                    response.body().string());
        } else {
            listener.onFailure(response.code(),
                    toHeaderMap(response.headers()),
                    "Unexpected\u00a0code:\u00a0" + response);
            // The body was never read on this path, so closing it frees the connection.
            response.close();
        }
    }

    /**
     * Repeated header names keep only the last value, so of two Set-Cookie lines only the second
     * survives.
     */
    private static Map toHeaderMap(Headers headers) {
        Map map = new HashMap();

        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                map.put(headers.name(i), headers.value(i));
            }
        }

        return map;
    }
}
