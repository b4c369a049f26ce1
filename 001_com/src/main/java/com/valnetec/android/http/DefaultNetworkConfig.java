/*
 * Fixed settings for the shared engine that getEngine builds: a 15-second timeout and four worker
 * threads.
 */
package com.valnetec.android.http;

public class DefaultNetworkConfig implements NetworkConfig {

	@Override
	public int getTimeoutMs() {
		return 15000;
	}

	@Override
	public int getThreadCount() {
		return 4;
	}
}
