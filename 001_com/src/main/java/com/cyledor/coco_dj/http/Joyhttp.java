/*
 * Posts URL-encoded forms to two fixed endpoints, one for the dialog's notice and one for a
 * phone-number claim, and returns the raw reply text for the caller to parse. Both calls go
 * through post, which blocks on the network, so they must run off Android's main thread.
 * note_Intent only reports whether a network is usable, and the caller uses that to choose between
 * these calls and the stored copy in ShardPerfer.
 */
package com.cyledor.coco_dj.http;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.cocos2dx.utils.NetworkUtils;

/**
 * The recharge-activity server: the notice of the dialog and the phone-number claim. Each call
 * returns the server's JSON text, or null when the server cannot be reached.
 */
public class Joyhttp {

	private static final String TAG = "Joyhttp";
	private static final String NOTICE_URL = "http://event.example/notice";
	private static final String CLAIM_URL = "http://event.example/claim";

	/** Whether the notice is fetched from the server (true) or read from the stored copy. */
	public static boolean note_Intent(Context context) {
		return NetworkUtils.CheckNetworkEnable(context);
	}

	public String setEntity(String appId, String channelId) {
		// Each value is encoded before joining. For example, appId "a b" and channel "c&d" give
		// appid=a+b&channel=c%26d.
		return post(NOTICE_URL, "appid=" + enc(appId) + "&channel=" + enc(channelId));
	}

	public String setEntityButton(String appId, String channelId, String ckid, String phone, String dvid) {
		// Every claim field goes through enc, so a null ckid, phone or dvid is sent as an empty
		// value.
		return post(CLAIM_URL, "appid=" + enc(appId) + "&channel=" + enc(channelId) + "&ckid=" + enc(ckid)
				+ "&phone=" + enc(phone) + "&dvid=" + enc(dvid));
	}

	private static String enc(String value) {
		try {
			// A null value becomes an empty field rather than the text "null". UTF-8 is a charset
			// every Java platform must support, so the catch is only a formal requirement of the
			// checked exception.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String post(String url, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 10 seconds: one for connecting and one for every blocking read. When
			// either runs out, the exception ends in the catch below and the call returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The form has to be written before getResponseCode, because asking for the code sends
			// the request.
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, gives null, the same result as
			// an unreachable server.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Chunks are collected as raw bytes and decoded only after the stream ends, so a
			// multi-byte UTF-8 character split across two 1024-byte reads is not broken.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, url + ": " + e);
			return null;
		}
	}
}
