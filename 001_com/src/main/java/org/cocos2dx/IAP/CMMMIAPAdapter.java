/*
 * Static holder of a receiver and the context it was registered on; stopReveiver unregisters it
 * from that same context.
 */
package org.cocos2dx.IAP;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * The China Mobile MM adapter's receiver of purchase results. This build registers no MM adapter
 * (SMS purchases go through CKPAYIAPAdapter), so no receiver is registered unless one is set.
 */
public class CMMMIAPAdapter {

	private static Context sContext;
	private static BroadcastReceiver sReceiver;

	/** Unregisters the receiver, if one is registered; when the game activity ends. */
	public static void stopReveiver() {
		if (sReceiver != null) {
			// The fields are cleared after unregistering, so a second call does nothing.
			sContext.unregisterReceiver(sReceiver);
			sReceiver = null;
			sContext = null;
		}
	}
}
