package com.valnetec.android.http;

/** Settings of an engine. */
public interface NetworkConfig {

	/** Connect and read timeout of a request that names none. */
	int getTimeoutMs();

	/** Requests that run at once. */
	int getThreadCount();
}
