/*
 * Wraps a JSON object for plugins. getString returns null when the key is absent, when the object
 * is null, or when the read fails.
 */
package com.valnetec.iap.framework;

import org.json.JSONObject;

public class PluginArgs {
	
	private JSONObject json;
	
	public PluginArgs(JSONObject data) {
		json = data;
	}
	
	public String getString(String key) {
		String result = null;
		
		try {
			if (json.has(key)) {
				result = json.getString(key);
			}
		} catch (Exception excep) {
		}
		
		return result;
	}
	
    public String toString() {
    	StringBuilder builder = new StringBuilder();
    	if (json != null) {
    		builder.append(json);
    	}
    	
    	return builder.toString();
    }
}
