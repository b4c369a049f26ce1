/*
 * Keeps the process-wide table of plugin entries loaded by a native call and routes work to
 * plugins by type. It creates a plugin lazily on first lookup, forwards messages and exec calls to
 * it, and passes pause, resume and destroy to plugins flagged onInited. The SdkInterface from the
 * first getInstance call is kept from then on. init(activity) must run before any lookup, because
 * plugin creation needs the stored activity and the table starts out empty.
 */
package com.valnetec.iap.framework;

import android.app.Activity;

import com.valnetec.iap.util.LogTag;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PluginManager {	
	
	private HashMap pluginEntries = new HashMap(); 
	
	private Activity activity;
	
	private boolean ready;
	private SdkInterface sdkInterface;
	
	private static PluginManager instance;

	private PluginManager(SdkInterface si) {
		if (si == null) {
			throw new IllegalArgumentException("ccInc is null!");
		}
		
		sdkInterface = si;
	}
	
	/**
	 * Later calls return the first instance and ignore their argument, and the first call must
	 * pass a non-null si or the constructor throws.
	 */
	public static PluginManager getInstance(SdkInterface si) {
		if (instance == null) {
			synchronized (PluginManager.class) {
				if (instance == null) {
					instance = new PluginManager(si);
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Supplies the table; this class casts its keys to Integer and its values to PluginEntry
	 * throughout.
	 */
	public static native HashMap native_loadPluginList();

	/**
	 * 返回 指定plugin返回值
	 */
	public final Object sendMessage(int sdkType, String id, Object data) {
		if (sdkInterface == null){
			throw new IllegalArgumentException("ccInc is null!");
		}
		
		LogTag.verbose("postMessage(): sdkType=" + sdkType + ", id=" + id + ", data=" + data);
		
		Object result = null;

		SdkPlugin sdkPlugin = getPlugin(sdkType);
		if (sdkPlugin != null) {
			result = sdkPlugin.onMessage(id, data);
			if (result != null) {
				return result;
			}
		}

		// Reached when there is no plugin for the type or the plugin returned null; the host's
		// onMessage then answers.
		result = sdkInterface.onMessage(id, data);

		return result;
	}

	public final void initPlugins(int sdkType) {
		Iterator iterator = pluginEntries.keySet().iterator();
		while (iterator.hasNext()) {
			Integer key = (Integer) iterator.next();
			if (key.intValue() == sdkType) {
				PluginEntry plugin = (PluginEntry) pluginEntries.get(key);
				if (plugin.plugin ==  null) {
					plugin.initPlugin(plugin.plugin, sdkInterface, activity);
				}
			}
		}
	}

	public final void init(Activity activity) {

		this.activity = activity;
		this.ready = false;

		// Replaces the whole table, dropping any plugin instances created from the previous one;
		// ready is false only while this native call runs.
		pluginEntries = native_loadPluginList();
		LogTag.debug("plugin list: " + pluginEntries);

		this.ready = true;
	}

	public final boolean isReady() {
		return this.ready;
	}

	public final boolean exec2(int sdkType, String action, Object callbackContext, JSONObject jsonArgs) {
		LogTag.info("call exec(): sdkType=" + sdkType + ", action=" + action + ", callback=" + callbackContext + ", rawArgs=" + jsonArgs);

		PluginCallback cb = new PluginCallback(callbackContext);
		
		SdkPlugin plugin = getPlugin(sdkType);

		if (plugin == null) {
			// A missing plugin for the type, including one whose creation returned null, is
			// reported as CLASS_NOT_FOUND_EXCEPTION.
			cb.sendCode(PluginResultCode.CLASS_NOT_FOUND_EXCEPTION);
			return false;
		}

		boolean executed;
		try {
			executed = plugin.execute(action, jsonArgs, callbackContext);
		} catch (Exception e) {
			// Any exception from the plugin is rethrown unchecked, so no result code is sent for
			// it.
			throw new RuntimeException(e);
		}
		if (!executed) {
			cb.sendCode(PluginResultCode.INVALID_ACTION);
		} else {
			cb.sendOk();
		}
		
		return cb.isDone();
	}

	public final SdkPlugin getPlugin(int sdkType) {

		SdkPlugin sdkPlugin = null;

		Iterator iterator = pluginEntries.keySet().iterator();
		
		while(iterator.hasNext()) {

			Integer key = (Integer) iterator.next();
			
			// Stops at the first matching key. An entry whose plugin is still null is created
			// here, and it may be returned before its UI-thread setup has run.
			if (key.intValue() == sdkType) {
				PluginEntry plugin = (PluginEntry) pluginEntries.get(key);

				sdkPlugin = plugin.plugin;

				if (sdkPlugin == null) {
					sdkPlugin = plugin.initPlugin(plugin.plugin, sdkInterface, activity);
				}

				break;
			}
		}

		return sdkPlugin;
	}

	public final HashMap getPluginEntries() {
		return pluginEntries;
	}

	public final void onPause(Activity activity) {
		for (Iterator iterator = pluginEntries.keySet().iterator(); iterator.hasNext();) {
			PluginEntry plugin = (PluginEntry) pluginEntries.get(((Integer) iterator.next()));
			// Plugins not yet created, or without onInited set, are skipped; onResume and
			// onDestroy filter the same way.
			if (plugin.plugin != null && plugin.plugin.onInited) {
				plugin.plugin.onPause(false, activity);
			}
		}
	}

	public final void onResume(Activity activity) {
		for (Iterator iterator = pluginEntries.keySet().iterator(); iterator.hasNext();) {
			PluginEntry plugin = (PluginEntry) pluginEntries.get(((Integer) iterator.next()));
			if (plugin.plugin != null && plugin.plugin.onInited) {
				plugin.plugin.onResume(false, activity);
			}
		}
	}

	public final void onDestroy() {
		for (Iterator iterator = pluginEntries.keySet().iterator(); iterator.hasNext();) {
			PluginEntry plugin = (PluginEntry) pluginEntries.get(((Integer) iterator.next()));
			if (plugin.plugin != null && plugin.plugin.onInited) {
				plugin.plugin.onDestroy();
			}
		}
	}

	public final PluginEntry getPluginEntry(int sdkType) {
		// Returns null when the table is null or has no entry for this type.
		return (pluginEntries != null ? (PluginEntry) pluginEntries.get(Integer.valueOf(sdkType)) : null);
	}
	
	public final String getMccmnc(int sdkType) {
		
		String result = null;
		
		for (Iterator iterator = pluginEntries.keySet().iterator(); iterator.hasNext();) {
			Integer key = (Integer) iterator.next();
			
			if (key.intValue() == sdkType) {
				PluginEntry plugin = (PluginEntry) pluginEntries.get(key);
				result = plugin.mccmnc;
				
				break;
			}
		}
		
		return result;
	}
	
	public final void resetPlugins() {
		for (Iterator iterator = pluginEntries.keySet().iterator(); iterator.hasNext();) {
			PluginEntry plugin = (PluginEntry) pluginEntries.get(((Integer) iterator.next()));
			
			// Only drops cached instances and does not call onDestroy, so the next getPlugin for a
			// type loads and initializes a fresh instance.
			if (plugin.plugin != null) {
				plugin.plugin = null;
			}
		}
	}
}
