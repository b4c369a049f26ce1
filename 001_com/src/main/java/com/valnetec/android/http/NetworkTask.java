/*
 * Built by HttpEngine and run on one of its pool threads. Each attempt builds a fresh Apache
 * request, executes it on the shared client and, when it gets a reply, posts a Delivery to the
 * main handler. Only an IOException leads to another attempt, so there are at most retries plus
 * one attempts. An HttpRequest can set the method, parameters and timeout; any other
 * NetworkRequest is fetched with a plain GET.
 */
package com.valnetec.android.http;

import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Performs one request on a worker thread: a 2xx reply goes to onRequestSuccess with the body
 * that getEntityData makes of it, any other status to onRequestFail, and a transport failure,
 * after the request's retries, to onRequestFail with status -1.
 */
public class NetworkTask implements Runnable {

	/**
	 * Protected, so a subclass can read its request, such as the extra data, from its own
	 * getEntityData.
	 */
	protected NetworkRequest request;
	private final Handler handler;
	private final RequestListener listener;
	private final NetworkContext netContext;

	public NetworkTask(NetworkRequest request, Handler h, RequestListener listener, NetworkContext netContext) {
		this.request = request;
		this.handler = h;
		this.listener = listener;
		this.netContext = netContext;
	}

	@Override
	public void run() {
		// Only an HttpRequest carries a retry count. For example, 2 retries allow attempts 0, 1
		// and 2, which is three tries in all.
		int retries = request instanceof HttpRequest ? ((HttpRequest) request).getMaxNumRetries() : 0;
		// No delay separates attempts; a failed attempt goes straight into the next loop pass.
		for (int attempt = 0;; attempt++) {
			try {
				HttpResponse response = netContext.getHttpClient().execute(buildRequest());
				HttpEntity entity = response.getEntity();
				int status = response.getStatusLine().getStatusCode();
				try {
					// Any 2xx counts as success, and an empty body still succeeds as "". A non-2xx
					// reply is sent with a null body, which Delivery reads as failure.
					if (status >= 200 && status < 300) {
						// An IOException while reading the body falls to the outer catch, so the
						// request is tried again like a transport failure.
						deliver(new NetworkResponse(status), new String(getEntityData(entity), "UTF-8"));
					} else {
						deliver(new NetworkResponse(status), null);
					}
				} finally {
					// Releasing the entity frees the connection for the pool even after a non-2xx
					// reply, so later tasks do not wait for it.
					if (entity != null) {
						entity.consumeContent();
					}
				}
				return;
			} catch (IOException e) {
				CCLog.d("request failed: " + request.getmUrl() + " " + e);
				// Once attempt reaches the retry count, the failure is final and onRequestFail
				// receives -1. Until then, the loop tries again.
				if (attempt >= retries) {
					deliver(new NetworkResponse(-1), null);
					return;
				}
			}
		}
	}

	/** The reply body as bytes; a subclass may consume the entity otherwise. */
	protected byte[] getEntityData(HttpEntity entity) throws IOException {
		// A missing entity gives an empty array, which run turns into a success with "".
		return entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
	}

	private HttpUriRequest buildRequest() throws IOException {
		String url = request.getmUrl();
		int timeout = netContext.getNetworkConfig().getTimeoutMs();
		HttpUriRequest http;
		if (request instanceof HttpRequest) {
			HttpRequest req = (HttpRequest) request;
			// A request timeout of 0 or less keeps the config's timeout.
			if (req.getTimeoutMs() > 0) {
				timeout = req.getTimeoutMs();
			}
			if (req.getMethod() == HttpRequest.POST) {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(req.getParams(), "UTF-8"));
				http = post;
			} else if (req.getParams().isEmpty()) {
				http = new HttpGet(url);
			} else {
				// Parameters join with & when the URL already has a query and with ? otherwise.
				// For example, a/b?x=1 with k=v gives a/b?x=1&k=v, and a/b gives a/b?k=v.
				http = new HttpGet(url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(req.getParams(), "UTF-8"));
			}
		} else {
			http = new HttpGet(url);
		}
		// The same value limits both connecting and each socket read, separately on every attempt.
		HttpConnectionParams.setConnectionTimeout(http.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(http.getParams(), timeout);
		return http;
	}

	private void deliver(NetworkResponse response, String body) {
		// Posting to the handler moves the listener call off the worker thread. The listener,
		// response and body are captured in a Delivery that cannot be changed.
		handler.post(new Delivery(listener, response, body));
	}

	/** Hands a result to its listener on the handler's thread; a null body means failure. */
	private static final class Delivery implements Runnable {
		private final RequestListener listener;
		private final NetworkResponse response;
		private final String body;

		Delivery(RequestListener listener, NetworkResponse response, String body) {
			this.listener = listener;
			this.response = response;
			this.body = body;
		}

		@Override
		public void run() {
			if (body == null) {
				listener.onRequestFail(response);
			} else {
				listener.onRequestSuccess(response, body);
			}
		}
	}
}
