/*
 * Connectivity states a NetworkMonitor records; UNKNOWN holds until the first broadcast.
 */
package com.valnetec.iap;

public enum ConnectionState {
	UNKNOWN, CONNECTED, NOT_CONNECTED;
}
