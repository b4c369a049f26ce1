/*
 * Builds a check URL with getVersionInstall, fetches it on a background thread in doInBackground,
 * and compares the reply's version_code with the installed versionCode in onPostExecute on the
 * main thread. Only a strictly higher server code sends MSG_UPDATE to the handler, with the parsed
 * JSON as its obj. A network error, a non-200 status or a malformed reply ends in a log line and
 * sends no message. The url passed to the constructor is normally the result of getVersionInstall.
 */
package com.cyledor.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the version server for the newest build of this app and channel. When it is newer than the
 * installed one, the handler gets VersionHandler.MSG_UPDATE with the server's answer.
 */
public class VersionTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = "VersionTask";
	private static final String VERSION_URL = "http://update.example/version";

	private final String mUrl;
	private final Activity mActivity;
	private final VersionHandler mHandler;

	public VersionTask(String url, Activity activity, VersionHandler handler) {
		mUrl = url;
		mActivity = activity;
		mHandler = handler;
	}

	/** The check URL for the app, its channel and the installed version; the flag goes along as "test". */
	public static String getVersionInstall(Context context, String appId, String channelId, boolean test) {
		// The builder encodes each value. For example, app a, channel c, versionCode 12 and test
		// false add ?appid=a&channel=c&version=12&test=0 to the base URL.
		return Uri.parse(VERSION_URL).buildUpon()
				.appendQueryParameter("appid", appId)
				.appendQueryParameter("channel", channelId)
				.appendQueryParameter("version", String.valueOf(getVersionCode(context)))
				.appendQueryParameter("test", test ? "1" : "0")
				.build().toString();
	}

	static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package info cannot be read, the installed version counts as 0, so any
			// positive server version_code then triggers the update prompt.
			return 0;
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-200 reply is treated like a network error: the method returns null and
			// onPostExecute does nothing.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded only after the whole stream is read, so multi-byte characters
			// split across 1024-byte chunks stay intact.
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "version check failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result means the fetch failed, and no message is sent.
		if (result == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			// optInt gives 0 when version_code is missing or not a number, so such an answer never
			// exceeds a positive installed code. For example, server 13 against installed 12 sends
			// the update message, while 12 against 12 only logs.
			if (json.optInt("version_code") > getVersionCode(mActivity)) {
				// The JSONObject travels as msg.obj, and VersionHandler casts it back.
				Message msg = mHandler.obtainMessage(VersionHandler.MSG_UPDATE, json);
				mHandler.sendMessage(msg);
			} else {
				Log.d(TAG, "up to date");
			}
		} catch (Exception e) {
			// Text that is not a JSON object is only logged, and no prompt appears.
			Log.e(TAG, "bad version answer: " + result);
		}
	}
}
