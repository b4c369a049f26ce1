package org.cocos2dx.fishingjoy3;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvario.uniqid.UniqIdProvider;
import com.valnetec.iap.PayProxy;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.utils.NetworkUtils;

/**
 * The device side of the game: the running activity and GL view, the channel the payment SDK was
 * packed with, the SIM, the network and the device ids.
 */
public class DeviceWrapper {

	private static Activity mActivity = null;
	private static Cocos2dxGLSurfaceView mGLSurfaceView = null;

	public static void initialized(Activity activity) {
		mActivity = activity;
	}

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setGLSurfaceView(Cocos2dxGLSurfaceView view) {
		mGLSurfaceView = view;
	}

	public static Cocos2dxGLSurfaceView getGLSurfaceView() {
		return mGLSurfaceView;
	}

	/** The payment SDK's channel; null when it has none, so the native one is used. */
	public static String getChannalID() {
		String channel = PayProxy.getChannelId(mActivity);
		return TextUtils.isEmpty(channel) ? null : channel;
	}

	/** The SIM's IMSI, or null without a SIM or without the permission to read it. */
	public static String getImsiNumber() {
		try {
			TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return TextUtils.isEmpty(imsi) ? null : imsi;
		} catch (SecurityException e) {
			return null;
		}
	}

	public static boolean networkAvailable() {
		return NetworkUtils.CheckNetworkEnable(mActivity);
	}

	/** 0 China Mobile, 1 China Unicom, 2 China Telecom, -1 unknown (by the IMSI's network code). */
	public static int getTelecomOperators() {
		String imsi = getImsiNumber();
		if (imsi == null) {
			return -1;
		}
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			return 0;
		}
		if (imsi.startsWith("46001") || imsi.startsWith("46009")) {
			return 1;
		}
		return imsi.startsWith("46003") ? 2 : -1;
	}

	/** Whether SMS purchases go through the payment SDK (the CKPay adapter), which picks the carrier plugin itself. */
	public static boolean isNanJingPay() {
		return true;
	}

	/** The device id of the order records. */
	public static String getNewUid() {
		return new UniqIdProvider().getUniqId(mActivity);
	}

	/** The payment SDK's (BI) device id. */
	public static String getBIDeviceId() {
		return PayProxy.getSdkInterface().getUid();
	}

	public static void closeLoading() {
		RedeemWrapper.closeLoading();
	}
}
