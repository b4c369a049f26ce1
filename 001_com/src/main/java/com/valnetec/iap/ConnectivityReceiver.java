/*
 * Turns system connectivity-change broadcasts into updates of the owning NetworkMonitor, then
 * notifies every handler registered with that monitor. It writes state, both network infos, the
 * reason and the failover flag straight into the monitor's fields, so the monitor reflects the
 * latest broadcast. Broadcasts are ignored unless the monitor reports itself registered.
 */
package com.valnetec.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.valnetec.iap.util.LogTag;

import java.util.Set;

final class ConnectivityReceiver extends BroadcastReceiver {
	final NetworkMonitor monitor;

	private ConnectivityReceiver(NetworkMonitor monitor) {
		this.monitor = monitor;
	}

	/**
	 * The byte argument is ignored; this overload only makes the private constructor reachable
	 * within the package.
	 */
	ConnectivityReceiver(NetworkMonitor monitor, byte b) {
		this(monitor);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Other actions, or broadcasts arriving after unregister() cleared the flag, go to the
		// verbose log branch and change nothing.
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
				&& monitor.registered) {
			boolean noConnectivity = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			// EXTRA_NO_CONNECTIVITY defaults to false, so a broadcast without it counts as
			// CONNECTED.
			if (noConnectivity) {
				monitor.state = ConnectionState.NOT_CONNECTED;
			} else {
				monitor.state = ConnectionState.CONNECTED;
			}

			monitor.networkInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			monitor.otherNetworkInfo = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

			monitor.reason = intent
					.getStringExtra(ConnectivityManager.EXTRA_REASON);
			monitor.failover = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_IS_FAILOVER, false);

			LogTag.verbose("onReceive(): mNetworkInfo=" + monitor.networkInfo
					+ " mOtherNetworkInfo="
					+ (monitor.otherNetworkInfo == null ? "[none]"
									: monitor.otherNetworkInfo + " noConn="
											+ noConnectivity) + " mState="
					+ monitor.state);

			// Each handler gets a fresh Message whose what is the Integer stored for it;
			// addHandler stores 0 for every handler.
			Set<Handler> hhs = monitor.handlers.keySet();
			for (Handler h : hhs) {
				h.sendMessage(Message.obtain(h, ((Integer) monitor.handlers.get(h)).intValue()));
			}
		} else {
			LogTag.verbose("called with " + monitor.state + " and " + intent);
		}
	}
}
