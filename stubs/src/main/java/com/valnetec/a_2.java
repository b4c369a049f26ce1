/*
 * Stand-in for the analytics entry of the vendor's statistics SDK, which cannot be had here.
 * It keeps each event with its parameters in memory and logs it; nothing is sent.
 */
package com.valnetec;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {

    /** The events received so far, each as its id with its parameters. */
    public static final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

    public static void init(Activity activity) {
        Log.i("a_2", "init " + activity);
    }

    public static synchronized void onEvent(String eventId, Map<String, Object> params, boolean saveNow) {
        Map<String, Object> copy = params == null ? new HashMap<>() : new HashMap<>(params);
        events.add(Map.entry(eventId, copy));
        Log.i("a_2", "event " + eventId + " " + copy + (saveNow ? " (now)" : ""));
    }
}
