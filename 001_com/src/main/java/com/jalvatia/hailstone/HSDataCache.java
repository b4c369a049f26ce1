/*
 * Stores records that failed to post as a single JSON array string under one key in a private
 * preferences file. cacheData appends and drop removes a record, each under the class lock, so
 * every read-modify-write of the stored array happens as one step. uploadCachedData reads a
 * snapshot on the HSWorkManager worker, posts each record with Utils.doPost and drops only the
 * ones that succeed. Nothing can be stored or read until Utils.getContext returns a context.
 */
package com.jalvatia.hailstone;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvatia.hailstone.HSUtils.Utils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the records that could not be posted (in the preferences, so they outlive the process)
 * and posts them again on the worker queue, dropping each one the server took.
 */
public class HSDataCache {
	private static final String LOG_TAG = "HSDataCache";
	private static final String CACHE_PREFERENCE = "HSDataCache";
	private static final String KEY_RECORDS = "records";

	public static synchronized void cacheData(String msg) {
		JSONArray records = load();
		// Without a context there is nowhere to store the record, so it is lost.
		if (records == null) {
			return;
		}
		records.put(msg);
		save(records);
		HSInstance.LogD(LOG_TAG, "cached, " + records.length() + " waiting");
	}

	/**
	 * Returns at once, and the posting happens later on the worker.
	 */
	public static void uploadCachedData(final String url) {
		HSWorkManager.instance().work(new Runnable() {
			public void run() {
				JSONArray records = load();
				// The loop runs over the snapshot loaded at the start. Records cached in the
				// meantime wait for the next upload.
				for (int i = 0; records != null && i < records.length(); i++) {
					String msg = records.optString(i);
					// A record that fails to post stays stored and is tried again on a later
					// upload.
					if (Utils.doPost(url, msg)) {
						drop(msg);
					}
				}
			}
		});
	}

	private static synchronized void drop(String msg) {
		JSONArray records = load();
		JSONArray left = new JSONArray();
		boolean dropped = false;
		for (int i = 0; i < records.length(); i++) {
			String record = records.optString(i);
			// Only the first equal record is removed, so one successful post removes only one of
			// two identical records. For example, [a, b, a] minus a gives [b, a].
			if (!dropped && record.equals(msg)) {
				dropped = true;
			} else {
				left.put(record);
			}
		}
		save(left);
	}

	/** The cached records, or null without a context. */
	private static JSONArray load() {
		SharedPreferences prefs = preferences();
		if (prefs == null) {
			return null;
		}
		try {
			// The "[]" default means that a store that was never written loads as an empty array.
			return new JSONArray(prefs.getString(KEY_RECORDS, "[]"));
		} catch (JSONException e) {
			// A stored string that does not parse is treated as an empty cache, and the next save
			// overwrites it.
			return new JSONArray();
		}
	}

	private static void save(JSONArray records) {
		preferences().edit().putString(KEY_RECORDS, records.toString()).commit();
	}

	private static SharedPreferences preferences() {
		return Utils.getContext() != null ? Utils.getContext().getSharedPreferences(CACHE_PREFERENCE, Context.MODE_PRIVATE) : null;
	}
}
