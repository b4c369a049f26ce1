/*
 * Holds the latest connectivity snapshot, which its ConnectivityReceiver writes, and the handlers
 * to notify on each change. register attaches the receiver to a context once, and unregister
 * detaches it and clears the snapshot; both are synchronized and do nothing when repeated, because
 * of the registered flag.
 */
package com.valnetec.iap;

import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.HashMap;

public final class NetworkMonitor {
	private Context context;
	ConnectionState state;
	boolean registered;
	NetworkInfo networkInfo;
	NetworkInfo otherNetworkInfo;
	boolean failover;
	String reason;
	/**
	 * Raw map from Handler to the Integer message code the receiver sends it.
	 */
	final HashMap handlers;

	private final ConnectivityReceiver receiver;

	public NetworkMonitor() {
		handlers = new HashMap();
		state = ConnectionState.UNKNOWN;

		receiver = new ConnectivityReceiver(this, (byte) 0);
	}

	public final void addHandler(Handler handler) {
		// Every handler is stored with code 0, so each notification arrives with what equal to 0.
		handlers.put(handler, 0);
	}

	/**
	 * state is not reset here, so getState keeps returning the last known value after
	 * unregistering.
	 */
	public final synchronized void unregister() {
		if (registered) {
			context.unregisterReceiver(receiver);
			context = null;
			networkInfo = null;
			otherNetworkInfo = null;
			failover = false;
			reason = null;
			registered = false;
		}
	}

	public final synchronized void register(Context context) {
		if (!registered) {
			this.context = context;

			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(receiver, filter);
			registered = true;
		}
	}

	public final void removeHandler(Handler handler) {
		handlers.remove(handler);
	}
	
	public final ConnectionState getState() {
		return state;
	}
}
