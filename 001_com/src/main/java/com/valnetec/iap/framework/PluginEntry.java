/*
 * Describes one plugin from the plugin list (service, operator, class name, mccmnc, type and
 * flags) and lazily creates and sets up its SdkPlugin. loadPlugin creates the class by name and
 * caches it in the public plugin field. initPlugin then gives it the SdkInterface and the
 * activity, either directly on the main thread or by posting a PluginInitTask to the UI thread.
 */
package com.valnetec.iap.framework;

import android.app.Activity;
import android.os.Looper;

import com.valnetec.iap.util.LogTag;

public class PluginEntry {
	
	public String service = "";
	public String operator = "";
	public String pluginClass = "";
	
	/**
	 * This is the cached instance: once it is set, loadPlugin returns it without reloading, and
	 * PluginManager treats null as not yet loaded.
	 */
	public SdkPlugin plugin;
	
	/**
	 * Read only by toString in this class.
	 */
	private int sdkType = -1;
	
	public String mccmnc = "";
	
	public boolean onload = false;
	
	public boolean isDefault = false;
	
	public PluginEntry(String se, String o, String pc, String mm, int type, boolean onload, boolean isdefault) {
		service = se;
		operator = o;
		pluginClass = pc;
		mccmnc = mm;
		sdkType = type;
		this.onload = onload;
		this.isDefault = isdefault;
	}

    @SuppressWarnings("unchecked")
	private SdkPlugin loadPlugin() {
    	SdkPlugin result = null;
    	
    	if (plugin != null) {
    		result = plugin;
    	} else {
    		Class c = null;
    		
    		try {
    			c = pluginClass != null ? Class.forName(pluginClass) : null;
    		} catch (ClassNotFoundException excep) {
    			LogTag.verbose("getClassByName error: " + excep);
    		} catch (NoClassDefFoundError excep) {
    			LogTag.verbose("getClassByName error: " + excep);
    		} catch (Exception excep) {
    			LogTag.verbose("getClassByName error: " + excep);
    		}
    		
            // A class that cannot be found, or that does not implement SdkPlugin, throws here
            // instead of returning null, so the exception also escapes from initPlugin.
            if (c == null || !SdkPlugin.class.isAssignableFrom(c)) {
            	throw new IllegalArgumentException(c + " is not assignable from " + SdkPlugin.class);
            }
    		
            // If newInstance fails, the error is only logged and plugin stays null, so loadPlugin
            // returns null.
            if (plugin == null) {
            	try {
            		plugin = (SdkPlugin)c.newInstance();
            	} catch (IllegalAccessException excep) {
            		LogTag.verbose("newInstance error: " + excep);
            	} catch (InstantiationException excep) {
            		LogTag.verbose("newInstance error: " + excep);
            	}
            }
            
            result = plugin;
    	}
    	
    	return result;
	}
    
    /**
     * Returns null when si or activity is null or the plugin cannot be created; otherwise returns the plugin even though, off the
     * main thread, its setup is only queued.
     */
    final SdkPlugin initPlugin(SdkPlugin plugin, SdkInterface si, Activity activity) {
    	
    	SdkPlugin result = null;
    	
    	if (si == null) {
    		result = null;
    	} else if (activity == null) {
        	result = null;
        } else {
        
	        if (plugin == null) {
	        	plugin = loadPlugin();
	        }
	        
	        if (plugin == null) {
	        	return null;
	        }
	        
	        // Off the main thread, a PluginInitTask is posted to the UI thread of
	        // si.getActivity(), so the plugin is returned before that task has run.
	        if (Looper.myLooper() == Looper.getMainLooper()) {
				plugin.setInterface(si);
				plugin.initialize(activity);
	
				LogTag.info(plugin + ", version: %s", plugin.getVersion());
			}
	
	        else {
	        	si.getActivity().runOnUiThread(new PluginInitTask(this, plugin, si, activity));
	        }
	        
	        result = plugin;
        }
        
        return result;
    }
    
    public String toString() {
    	StringBuilder builder = new StringBuilder();
    	builder.append("{service: " + service)
    			.append("|operator: " + operator)
    			.append("|class: " + pluginClass)
    			.append("|mccmnc: " + mccmnc)
    			.append("|onload: " + onload)
    			.append("|type: " + sdkType)
    			.append("|default: " + isDefault)
    			.append("}");
    	
    	return builder.toString();
    }
}
