/*
 * Sends HTTP requests through an injected IHttpRequest2 client, with the Context passed along on
 * every call. Each GET and POST overload either joins a domain and path or maps a numeric command
 * to a server URL, then falls through to a four-argument form. That form is the only place the
 * client is called. When no client is set, the request is dropped and the listener hears a -1
 * failure instead. The command form of POST builds its URLs from the server address and may add an
 * "uptype" entry to the caller's data map.
 */
package com.valnetec.iap.util.http;

import android.content.Context;
import android.text.TextUtils;

import com.valnetec.iap.NetConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * simple network utility used in the payment SDK.
 */
public class HttpUtil {

    /**
     * Passed to every client call, and used by buildCommandUrl to look up the server address.
     */
    protected Context context;
    protected IHttpRequest2 request;

    public HttpUtil(Context context, IHttpRequest2 request) {
        this.context = context;
        // Null when the app carries no HTTP client: every request then fails at once.
        this.request = request;
    }

    /**
     * Returns true when there is no client, so the caller skips the request. The -1 failure with
     * null headers is reported only if a listener was given; without one the request disappears
     * silently.
     */
    private boolean noClient(OnResponseListener listener) {
        if (request == null && listener != null) {
            listener.onFailure(-1, null, "IHttpRequest is null!");
        }
        return request == null;
    }

    /**
     * Plain concatenation with no slash added, so domain "d" and path "/p" give "d/p". An empty or
     * null path returns the domain alone. An empty domain throws before any request is sent, and
     * the listener is not called.
     */
    private static String joinUrl(String domain, String path) {
        if (TextUtils.isEmpty(domain)) {
            throw new IllegalArgumentException("Domain url is null");
        }

        if (!TextUtils.isEmpty(path)) {
            return domain + path;
        } else {
            return domain;
        }
    }


    public void GET(String domain, String path, Map data, OnResponseListener listener) {
        String url = joinUrl(domain, path);
        GET(url, data, listener);
    }

    public void GET(String url, Map data, OnResponseListener listener) {
        // An empty header map is passed so the four-argument form, and the client's header loop,
        // never sees null headers.
        GET(url, new HashMap(), data, listener);
    }

    public void GET(String url, Map headers, Map data, OnResponseListener listener) {
        if (!noClient(listener)) {
            request.GET(context, url, headers, data, listener);
        }
    }

    /**
     * 构造命令地址。
     *
     * @param command_id int 接口命令id
     * @param command_params String 命令参数
     * @return String 返回命令地址。
     */
    private String buildCommandUrl(int command_id, String command_params) {
        // These cases must stay in step with the switch in POST(int, ...); any other id throws.
        // The result is the server address, then "/api/sdk", then the given params, so command 2
        // with "/status" yields the server address followed by "/api/sdk/status".
        switch (command_id) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 100:
            case 101:
            case 102:
            case 103:
            case 200:
            case 201:
                return new StringBuilder(String.valueOf(NetConstants.getServerIp(context))).append("/api/sdk")
                        .append(command_params)
                        .toString();
            default:
                throw new IllegalStateException("Unknown NetConstants command.");
        }
    }

    /**
     * Maps a command number to an endpoint path and sends the data as a form POST with no extra
     * headers. An unknown number throws IllegalStateException before anything is sent.
     */
    public void POST(int command, Map data, OnResponseListener listener) {
        String url;

        switch (command) {
            case 0:
                url = buildCommandUrl(command, "/config");
                break;
            case 1:
                url = buildCommandUrl(command, "/order");
                break;
            case 2:
                url = buildCommandUrl(command, "/status");
                break;
            case 3:
                url = buildCommandUrl(command, "/switchtime");
                break;
            case 4:
                url = buildCommandUrl(command, "/switchresult");
                break;
            case 5:
                // Commands 5, 6, 7, 9 and 10 share "/upload" and differ only by the "uptype" value
                // 0 to 4 written here. The caller's map is changed in place, so it must be
                // non-null and mutable.
                data.put("uptype", String.valueOf(0));
                url = buildCommandUrl(command, "/upload");
                break;
            case 6:
                data.put("uptype", String.valueOf(1));
                url = buildCommandUrl(command, "/upload");
                break;
            case 7:
                data.put("uptype", String.valueOf(2));
                url = buildCommandUrl(command, "/upload");
                break;
            case 8:
                url = buildCommandUrl(command, "/updateresult");
                break;
            case 9:
                data.put("uptype", String.valueOf(3));
                url = buildCommandUrl(command, "/upload");
                break;
            case 10:
                data.put("uptype", String.valueOf(4));
                url = buildCommandUrl(command, "/upload");
                break;
            case 12:
                url = buildCommandUrl(command, "/customtheme");
                break;
            case 100:
                url = buildCommandUrl(command, "/syncSdkInfo");
                break;
            case 101:
                url = buildCommandUrl(command, "/postPayType");
                break;
            case 102:
                url = buildCommandUrl(command, "/uploadCrashInfo");
                break;
            case 103:
                url = buildCommandUrl(command, "/exit");
                break;
            case 200:
                url = buildCommandUrl(command, "/requestEvent");
                break;
            case 201:
                url = buildCommandUrl(command, "/uploadEvent");
                break;
            default:
                throw new IllegalStateException("Unknown NetConstants command.");
        }

        POST(url, data, listener);
    }

    /**
     * Sends a raw string body, for example JSON, under the given media type rather than as form
     * fields.
     */
    public void POST(String url, String mediaType, String data, OnResponseListener listener) {
        if (!noClient(listener)) {
            request.POST(context, url, mediaType, data, listener);
        }
    }

    public void POST(String domain, String path, String mediaType, String data, OnResponseListener listener) {
        String url = joinUrl(domain, path);
        POST(url, mediaType, data, listener);
    }

    public void POST(String domain, String path, Map data, OnResponseListener listener) {
        String url = joinUrl(domain, path);
        POST(url, data, listener);
    }

    public void POST(String url, Map data, OnResponseListener listener) {
        // Same empty-header substitution as the GET path.
        POST(url, new HashMap(), data, listener);
    }

    /**
     * Every form POST overload ends here, after the same client check as GET.
     */
    public void POST(String url, Map headers, Map data, OnResponseListener listener) {
        if (!noClient(listener)) {
            request.POST(context, url, headers, data, listener);
        }
    }


}
