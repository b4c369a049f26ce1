/*
 * Implements IHttpRequest2 on one shared OkHttpClient with a 30-second connect timeout and the
 * logging interceptor. GET turns the data map into a UTF-8 query string. POST sends either a raw
 * string under a media type forced to utf-8, or a form body built from the map, with optional
 * headers. Every call is asynchronous. The call is enqueued and returns at once, and
 * ResponseCallback relays the result to the OnResponseListener.
 */
package com.valnetec.iap.util.http;

import android.content.Context;

import com.valnetec.iap.PayProxy;
import com.valnetec.iap.util.LogTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class OkHttpRequest implements IHttpRequest2 {

    /**
     * Static, so every instance shares one client and with it one connection pool and one
     * interceptor.
     */
    private final static OkHttpClient client;

    static {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor())
                .build();
    }

    /**
     * Appends "?" and the form-encoded pairs. Map {a:"1", b:"x y"} on url "u" gives something like
     * "u?a=1&b=x+y", with pair order following the map's iteration order.
     */
    private static String appendQuery(String url, List nameValuePairs) {
        StringBuilder sb = new StringBuilder(String.valueOf(url));

        sb.append("?");
        sb.append(URLEncodedUtils.format(nameValuePairs, "utf-8"));

        return sb.toString();
    }

    /**
     * Values are cast to String, so a non-String value throws ClassCastException. Null values are
     * skipped, and a null map throws before any request is built.
     */
    private static FormBody.Builder toFormBody(Map data) {
        FormBody.Builder fbuilder = new FormBody.Builder();
        Set<String> keys = data.keySet();

        for (String key : keys) {
            String value = (String) data.get(key);

            if (value != null) {
                fbuilder.add(key, value);
            }
        }

        return fbuilder;
    }

    /**
     * The counter advances for null-valued keys too, so only the first key in iteration order can
     * go through header(), which replaces same-named headers. Later keys are appended with
     * addHeader, so repeated names are kept.
     */
    private static Request.Builder addHeaders(Request.Builder builder, Map headers) {
        Set<String> keys = headers.keySet();

        int i = 0;
        for (String key : keys) {

            String value = (String) headers.get(key);

            if (value != null) {
                if (i == 0) {
                    builder.header(key, value);
                } else {
                    builder.addHeader(key, value);
                }
            }

            i++;
        }

        return builder;
    }

    // asynchronous request.
    private static void enqueue2(Request request, Callback responseCallback) {
        // Callbacks arrive on OkHttp's dispatcher thread, not the caller's thread.
        client.newCall(request).enqueue(responseCallback);
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlainText(Buffer buffer) {
        // Package-private so LoggingInterceptor can use the same check.
        return isPlainTextBuffer(buffer);
    }

    private static boolean isPlainTextBuffer(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Copies at most the first 64 bytes, so a 10-byte body copies 10, then decodes up to
            // 16 code points. Any control character other than whitespace such as tab or newline
            // marks the body as binary, and so does any exception while decoding.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (Exception _ignore) {
            return false;
        }
    }

    /**
     * Unlike toFormBody, null values are kept here rather than dropped.
     */
    private static List toNameValuePairs(Map data) {
        List ret = new ArrayList();
        Set<String> keys = data.keySet();

        for (String key : keys) {
            String value = (String) data.get(key);
            ret.add(new BasicNameValuePair(key, value));
        }

        return ret;
    }

    /**
     * Enabled only when the configured string parses as "true", ignoring case. Any exception while
     * reading the config yields false, so logging stays off rather than failing the request.
     */
    static boolean isLoggingEnabled() {
        try {
            return Boolean.parseBoolean(
                    PayProxy.getConfigXmlParser().getShowOkHttpLogger()
            );
        } catch (Exception _ignore) {
            return false;
        }
    }

    @Override
    public final void GET(Context context, String url, Map data, OnResponseListener l) {
        if (isLoggingEnabled()) {
            LogTag.debug("GET() url=" + url + ", body=" + data);
        }

        Request.Builder builder = new Request.Builder();

        // With a null data map no "?" is added and the URL is sent as given.
        if (data != null) {
            url = appendQuery(url, toNameValuePairs(data));
        }

        Request request = builder
                .url(url)
                .build();

        enqueue2(request, new ResponseCallback(l));
    }

    @Override
    public final void GET(Context context, String url, Map headers, Map data, OnResponseListener l) {
        if (isLoggingEnabled()) {
            LogTag.debug("GET() url=" + url + ", header=" + headers + ", body=" + data);
        }

        Request.Builder builder = new Request.Builder();

        if (data != null) {
            url = appendQuery(url, toNameValuePairs(data));
        }

        builder = builder.url(url);
        // Headers must be non-null here; HttpUtil supplies an empty map when the caller has none.
        builder = addHeaders(builder, headers);

        Request request = builder.build();

        enqueue2(request, new ResponseCallback(l));
    }

    @Override
    public final void POST(Context context, String url, String paramType, String data, OnResponseListener l) {
        if (isLoggingEnabled()) {
            LogTag.debug("POST() url=" + url + ", mediaType=" + paramType + ", body=" + data);
        }

        // "application/json", for example, becomes "application/json; charset=utf-8", so the
        // string body is encoded as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse(paramType + "; charset=utf-8"),
                data);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        enqueue2(request, new ResponseCallback(l));
    }


    @Override
    public final void POST(Context context, String url, Map data, OnResponseListener l) {
        if (isLoggingEnabled()) {
            LogTag.debug("POST() url=" + url + ", body=" + data);
        }

        FormBody.Builder fbuilder = toFormBody(data);

        Request.Builder builder = new Request.Builder();
        builder = builder.url(url);
        builder = builder.post(fbuilder.build());

        enqueue2(builder.build(), new ResponseCallback(l));
    }

    @Override
    public final void POST(Context context, String url, Map headers, Map data, OnResponseListener l) {
        if (isLoggingEnabled()) {
            LogTag.debug("POST() url=" + url + ", header=" + headers + ", body=" + data);
        }

        FormBody.Builder fbuilder = toFormBody(data);

        Request.Builder builder = new Request.Builder();
        builder = builder.url(url);
        builder = builder.post(fbuilder.build());
        // Added after post() only for readability; builder order does not change the request.
        builder = addHeaders(builder, headers);

        enqueue2(builder.build(), new ResponseCallback(l));
    }
}
