/*
 * Pairs a fixed thread pool with one thread-safe Apache HttpClient whose connection limits equal
 * the thread count, so every worker can hold a connection at the same time. sendNetworkRequest
 * wraps a request in the task from CreateNetworkTask and queues it. The task reads the client and
 * the default timeout back through the NetworkContext methods and posts its result to the
 * main-thread handler. getEngine lazily builds one shared engine with DefaultNetworkConfig.
 */
package com.valnetec.android.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Runs each request as a task on its worker threads and hands the result to the main thread.
 */
public class HttpEngine implements NetworkContext {

	/**
	 * Used only by getEngine; the public constructor can still build separate engines with other
	 * configs.
	 */
	private static HttpEngine engine = null;

	private final NetworkConfig config;
	private final ExecutorService executor;
	/**
	 * Bound to the main looper, so listeners run on the main thread whichever thread built the
	 * engine.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final HttpClient client;

	public HttpEngine(NetworkConfig netConfig) {
		this.config = netConfig;
		// Tasks beyond the thread count wait in the fixed pool's unbounded queue instead of being
		// rejected.
		this.executor = Executors.newFixedThreadPool(netConfig.getThreadCount());
		HttpParams params = new BasicHttpParams();
		// The total and per-route limits both equal the thread count. With four threads, four
		// requests to the same host can each hold a connection without waiting.
		ConnManagerParams.setMaxTotalConnections(params, netConfig.getThreadCount());
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(netConfig.getThreadCount()));
		SchemeRegistry schemes = new SchemeRegistry();
		// Registers the default ports for the two schemes the client serves.
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// The thread-safe connection manager lets all pool threads share this single client.
		DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		// a task retries as often as its request says, no more
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
		this.client = client;
	}

	/**
	 * synchronized, so two threads calling this for the first time at once still share one engine.
	 */
	public static synchronized HttpEngine getEngine() {
		if (engine == null) {
			engine = new HttpEngine(new DefaultNetworkConfig());
		}
		return engine;
	}

	public void sendNetworkRequest(NetworkRequest request, RequestListener listener) {
		// Returns at once; the result arrives later through the listener on the main thread.
		executor.execute(CreateNetworkTask(request, listener));
	}

	/** The task that performs a request; an engine may give its own kind. */
	public NetworkTask CreateNetworkTask(NetworkRequest request, RequestListener listener) {
		// A new task per request gets the main handler and this engine, from which it reads the
		// client and the config timeout when it runs.
		return new NetworkTask(request, getNetworkHandler(), listener, this);
	}

	/** The main-thread handler that results are delivered on. */
	protected Handler getNetworkHandler() {
		return handler;
	}

	@Override
	public NetworkConfig getNetworkConfig() {
		return config;
	}

	@Override
	public HttpClient getHttpClient() {
		return client;
	}
}
