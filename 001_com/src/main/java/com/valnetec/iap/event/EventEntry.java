/*
 * Holds one server-sent event: its id, its raw body text, and a map of the body's top-level JSON
 * keys to their string values, built once in the constructor.
 */
package com.valnetec.iap.event;

import com.valnetec.iap.util.LogTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventEntry {
	
	private String eventId;
	private String body;
	
	/**
	 * This map stays empty when the body is null or is not a JSON object, because the constructor
	 * only replaces it when parsing succeeds.
	 */
	private Map events = new HashMap();
	
	public EventEntry(String id, String b) {
		eventId = id;
		body = b;
		
		try {
			events = parseEvents(body);
		} catch (Exception excep) {
			LogTag.verbose("parseEvents error: " + excep);
		}
	}
	
    @SuppressWarnings("unchecked")
	private static Map parseEvents(String content) throws JSONException {
    	// A new map is returned only after every key has been read, so any JSONException throws
    	// away the partial map. For example, the body {"color":"red"} gives {color=red}.
    	JSONObject jsonObj = new JSONObject(content);
		
        Iterator i = jsonObj.keys();
        Map map = new HashMap();
        while (i.hasNext()) {
            String k = (String)i.next(); 
            if (jsonObj.has(k)) {
                String v = jsonObj.getString(k);
                map.put(k, v);
            } 
        }
        return map;
    }
	
	public String getBody() {
		return body;
	}
	
	public String getEventId() {
		return eventId;
	}
	
	public Map getEvents() {
		return events;
	}
	
    public String toString() {
    	StringBuilder builder = new StringBuilder();
    	builder.append("eventId: " + eventId)
    		   .append(", body: " + body);
    	
    	return builder.toString();
    }
}
