/*
 * Holds the command codes, URL path segments, request parameter names and upload types used for
 * server calls, and resolves the server addresses. Both default addresses come from native code
 * once, when the class is initialized. The two getters prefer a test address from PayProxy's
 * config parser and use the cached default when that address is empty or its lookup throws.
 */
package com.valnetec.iap;

import android.content.Context;
import android.text.TextUtils;

public class NetConstants {
	/**
	 * Command codes fall in separate groups (0-12, 100-103, 200-201), so code that checks ranges
	 * must not assume contiguous values.
	 */
	public static final int COMMAND_EXIT = 103;
	public static final int COMMAND_GET_CUSTOM_THEME = 12;
	public static final int COMMAND_GET_PAY_ID = 1;
	public static final int COMMAND_GET_PAY_RESULT = 2;
	public static final int COMMAND_GET_SDK = 0;
	public static final int COMMAND_GET_SDK_SWITCH_TIME = 3;
	public static final int COMMAND_POST_ACTIVEUSER = 7;
	public static final int COMMAND_POST_ERROR_LOG = 10;
	public static final int COMMAND_POST_FIRST_ACTIVE = 9;
	public static final int COMMAND_POST_LOG = 5;
	public static final int COMMAND_POST_PAY_TYPE = 101;
	public static final int COMMAND_POST_SDK_SWITCH_RESULT = 4;
	public static final int COMMAND_POST_SERVICE_UPDATE_RESULT = 8;
	public static final int COMMAND_POST_UID = 6;
	public static final int COMMAND_REQUEST_EVENT = 200;
	public static final int COMMAND_SYNC_SDK_INFO = 100;
	public static final int COMMAND_UPGRADE = 11;
	public static final int COMMAND_UPLOAD_CRASH_INFO = 102;
	public static final int COMMAND_UPLOAD_EVENT = 201;
	/**
	 * Path segments carry a leading slash; the RESPONSE_ keys below are bare names.
	 */
	public static final String EXIT = "/exit";
	public static final String GET_CUSTOM_THEME = "/customtheme";
	public static final String GET_PAY_ID = "/order";
	public static final String GET_PAY_RESULT = "/status";
	public static final String GET_SDK = "/config";
	public static final String GET_SDK_SWITCH_TIME = "/switchtime";
	public static final String POST_INFO = "/upload";
	public static final String POST_PAY_TYPE = "/postPayType";
	public static final String POST_SDK_SWITCH_RESULT = "/switchresult";
	public static final String POST_SERVICE_UPDATE_RESULT = "/updateresult";
	public static final String REQUEST_EVENT = "/requestEvent";
	public static final String RESPONSE_GET_PAY_ID = "payid";
	public static final String RESPONSE_GET_SDK = "sdk";
	public static final String RESPONSE_GET_SDK_SWITCH_TIME = "switchtime";
	public static final String SYNC_SDK_INFO = "/syncSdkInfo";
	public static final String UPLOAD_CRASH_INFO = "/uploadCrashInfo";
	public static final String UPLOAD_EVENT = "/uploadEvent";
	/**
	 * Some parameter names share a value: URL_RESULT and URL_UPDATE_SERVICE_PARA are both
	 * "result", and URL_PAY_ID_PARA and RESPONSE_GET_PAY_ID are both "payid".
	 */
	public static final String URL_APP_INFO_PARA = "appinfo";
	public static final String URL_CRASH_TIME = "crashtime";
	public static final String URL_DEVICE_INFO_PARA = "deviceinfo";
	public static final String URL_ENTER_TIME = "entertime";

	public static final String URL_ERROR_INFO_PARA = "errorinfo";
	public static final String URL_EVENT_BODY = "body";
	public static final String URL_EVENT_ID = "eid";
	public static final String URL_EXCEPTION = "exception";
	public static final String URL_EXIT_TIME = "exittime";
	public static final String URL_INTERVAL = "interval";
	public static final String URL_LOG_PARA = "log";
	public static final String URL_LOG_TYPE = "uptype";
	public static final String URL_MCCMNC_PARA = "mccmnc";
	public static final String URL_MD5_PARA = "md5";
	public static final String URL_PAY_ID_PARA = "payid";
	public static final String URL_PAY_PARA = "payinfo";
	public static final String URL_RESULT = "result";
	public static final String URL_SDK_VERSION = "sdkversion";
	public static final String URL_SWITCH_SDK_PARA = "sr";
	public static final String URL_UAP_PARA = "uapinfo";
	public static final String URL_UID_PARA = "uid";
	public static final String URL_UPDATE_SERVICE_PARA = "result";
	public static final String URL_UPDATE_TIME = "updatetime";

	/**
	 * Upload types run from 0 (log) to 4 (error) with no gaps.
	 */
	public static final int m_UPLOAD_TYPE_ACTIVE_USER = 2;

	public static final int m_UPLOAD_TYPE_ERROR = 4;
	public static final int m_UPLOAD_TYPE_FIRST_ACTIVE = 3;
	public static final int m_UPLOAD_TYPE_LOG = 0;
	public static final int m_UPLOAD_TYPE_UID = 1;
	/**
	 * These initializers call native methods during class initialization, so the native library
	 * must already be loaded when NetConstants is first used. Otherwise initialization fails with
	 * an UnsatisfiedLinkError.
	 */
	private static final String serverIp = native_getServerIp();
	private static final String newServerIp = native_getNewServerIp();

	public static native String native_getNewServerIp();
	public static native String native_getServerIp();
	
	/**
	 * The local variable shadows the static field, which is why the fallback names
	 * NetConstants.newServerIp explicitly. For example, if the test value is "" or the lookup
	 * throws, the native default is returned.
	 */
	public static String getNewServerIp(Context context) {
		String newServerIp = null;
		try {
			// Any exception from the config lookup is swallowed and treated as having no test
			// address.
			newServerIp = PayProxy.getConfigXmlParser().getTestNewServer();
		} catch (Exception e) {
		}
		// TextUtils.isEmpty covers both null and "", so either falls back to the native default.
		if (TextUtils.isEmpty(newServerIp)) {
			newServerIp = NetConstants.newServerIp;
		}
		return newServerIp;
	}

	/**
	 * Same resolution as getNewServerIp, but it uses getTestServer and the native default
	 * serverIp.
	 */
	public static String getServerIp(Context context) {
		String serverIp = null;
		try {
			serverIp = PayProxy.getConfigXmlParser().getTestServer();
		} catch (Exception e) {
		}
		// The fallback line qualifies serverIp with NetConstants because the local of the same
		// name hides the static field.
		if (TextUtils.isEmpty(serverIp)) {
			serverIp = NetConstants.serverIp;
		}
		return serverIp;
	}
}
