/*
 * Gives a task the engine's client and default timeout without tying the task to HttpEngine
 * itself.
 */
package com.valnetec.android.http;

import org.apache.http.client.HttpClient;

/** What a task takes from its engine. */
public interface NetworkContext {

	NetworkConfig getNetworkConfig();

	HttpClient getHttpClient();
}
