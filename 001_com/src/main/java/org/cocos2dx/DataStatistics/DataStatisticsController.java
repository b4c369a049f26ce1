/*
 * Lazily created singleton around mSessionStart: zero means no open session, so onResume opens one
 * only when none is open and onStop closes it only when one is, and a second call of either in a
 * row does nothing.
 */
package org.cocos2dx.DataStatistics;

import android.app.Activity;

import com.jalvatia.hailstone.HSDataStat;
import com.jalvatia.hailstone.HSInstance;
import com.jalvatia.hailstone.HSUtils.Utils;

import java.util.Map;

import org.cocos2dx.fishingjoy3.DeviceWrapper;
import org.cocos2dx.fishingjoy3.NativeWrapper;

/**
 * The game's statistics front over the Hailstone SDK (HSDataStat). A session starts when the
 * game comes to the foreground, with the game's app id and channel, and closes when it stops;
 * the game's events and cash records are sent in between, under the device id.
 */
public class DataStatisticsController {
	// The game has one server and no server number of its own; "0000" is the SDK's mark for a value not given.
	private static final String SERVER = "0000";

	/**
	 * Created on the first getInstance call.
	 */
	private static DataStatisticsController gInstance = null;
	private long mSessionStart = 0;

	public static DataStatisticsController getInstance() {
		if (gInstance == null) {
			gInstance = new DataStatisticsController();
		}
		return gInstance;
	}

	public void onResume() {
		// A session is already open, so the SDK is not initialized again.
		if (mSessionStart != 0) {
			return;
		}
		Activity activity = DeviceWrapper.getActivity();
		String gameName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
		// Initialized on each new session with the app's label as the game name and the app and
		// channel ids from native.
		HSInstance.initialize(activity, NativeWrapper.getAppIDString(), gameName, SERVER,
				NativeWrapper.getChannalIDString());
		// Wall-clock start, used only for the session's length at onStop.
		mSessionStart = System.currentTimeMillis();
		HSDataStat.startSession();
	}

	/** The session lasts until onStop. */
	public void onPause() {
	}

	/** Closes the session: its logout record is kept and sent when the next session starts. */
	public void onStop() {
		if (mSessionStart == 0) {
			return;
		}
		// Whole seconds, truncated: 95,999 ms gives 95.
		long seconds = (System.currentTimeMillis() - mSessionStart) / 1000;
		// Reset before reporting, so the next onResume opens a new session.
		mSessionStart = 0;
		HSDataStat.roleLogout(Utils.getDeviceId(), null, null, 0, seconds);
	}

	public void logEvent(String event) {
		HSDataStat.customEvent(Utils.getDeviceId(), null, null, event, null);
	}

	public void logEvent(String event, Map<String, String> params) {
		// The map is sent as its toString text, such as "{level=3}"; a null map sends "null".
		HSDataStat.customEvent(Utils.getDeviceId(), null, null, event, String.valueOf(params));
	}

	public void logEventWithAddingCash(String deviceID, int payType, int cashAfter, int cashAdded) {
		HSDataStat.addCash(deviceID, payType, cashAfter, cashAdded);
	}
}
