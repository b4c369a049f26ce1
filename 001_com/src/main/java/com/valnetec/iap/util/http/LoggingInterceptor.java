/*
 * Network interceptor that logs each OkHttp exchange when OkHttpRequest.isLoggingEnabled() is
 * true. It logs the request URL, connection and headers before proceeding. Afterwards it logs the
 * status, URL, elapsed milliseconds and headers, plus the body text when the body is readable. The
 * response is always returned unchanged. Body bytes are only buffered, never consumed, so
 * ResponseCallback can still read them. The logging flag is looked up again for every request and
 * for each phase.
 */
package com.valnetec.iap.util.http;

import com.valnetec.iap.util.LogTag;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpEngine;

import okio.Buffer;
import okio.BufferedSource;

final class LoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Returns the same Response object it received from proceed, in every branch.
     */
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (OkHttpRequest.isLoggingEnabled()) {
            LogTag.verbose(">-- Sending request %s at %s with header: %n%s",
                    request.url(), chain.connection(), request.headers());
        }

        // Timing wraps only proceed. The nanosecond difference divided by 1e6 prints as
        // milliseconds, so 12,345,678 ns shows as "12.3ms".
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        if (OkHttpRequest.isLoggingEnabled()) {
            ResponseBody responseBody = response.body();
            // Read before buffering. Only a value of exactly 0 suppresses the body text later; an
            // unknown length (-1) still prints it.
            long contentLength = responseBody.contentLength();

            // Three outcomes: no body, a content-encoded body that is not printed, or an attempt
            // to print the text.
            if (!HttpEngine.hasBody(response)) {
                LogTag.verbose("<-- END HTTP");
                LogTag.verbose("<-- Received response %d for %s%nin %.1fms with headers: %n%s",
                        response.code(), response.request().url(), (t2 - t1) / 1e6d, response.headers());
            } else if (isEncoded(response.headers())) {
                LogTag.verbose("<-- END HTTP (encoded body omitted)");
                LogTag.verbose("<-- Received response %d for %s%nin %.1fms with headers: %n%s",
                        response.code(), response.request().url(), (t2 - t1) / 1e6d, response.headers());
            } else {
                BufferedSource source = responseBody.source();
                // Pulls the whole body into the source's buffer without consuming it. Large bodies
                // are therefore held fully in memory while logging is on.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        // Uses the charset parameter of Content-Type, or UTF-8 when there is none.
                        // An unsupported name ends logging for this response early, but the
                        // response is still returned.
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        LogTag.verbose("<-- END HTTP (Couldn't decode the response body; charset is likely malformed.)");
                        LogTag.verbose("<-- Received response %d for %s%nin %.1fms with headers: %n%s",
                                response.code(), response.request().url(), (t2 - t1) / 1e6d, response.headers());

                        return response;
                    }
                }

                // Checks only a short sample from the start of the body; see
                // OkHttpRequest.isPlainText.
                if (!OkHttpRequest.isPlainText(buffer)) {
                    LogTag.verbose("<-- END HTTP (binary "
                            + buffer.size() + "-byte body omitted)");
                    LogTag.verbose("<-- Received response %d for %s%nin %.1fms with headers: %n%s",
                            response.code(), response.request().url(), (t2 - t1) / 1e6d, response.headers());

                } else {
                    LogTag.verbose("<-- END HTTP (" + buffer.size() + "-byte body)");

                    if (contentLength != 0) {
                        // Reads from a clone so the shared buffer keeps every byte for the app's
                        // own later read of the body.
                        String responseString = buffer.clone().readString(charset);

                        LogTag.verbose("<-- Received response %d for %s%nreceive[%s]%nin %.1fms with headers: %n%s",
                                response.code(), response.request().url(), responseString, (t2 - t1) / 1e6d, response.headers());
                    } else {
                        LogTag.verbose("<-- Received response %d for %s%nin %.1fms with headers: %n%s",
                                response.code(), response.request().url(), (t2 - t1) / 1e6d, response.headers());

                    }
                }
            }
        }

        return response;
    }

    /**
     * Any Content-Encoding other than "identity", compared case-insensitively, counts as encoded;
     * gzip, for example, is not printed. A missing header counts as not encoded.
     */
    private static boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
