/*
 * Initializes one plugin. setInterface must run before initialize, because initialize throws when
 * no SdkInterface is set. The version is then logged next to the plugin's toString, which shows
 * its resolved type.
 */
package com.valnetec.iap.framework;

import android.app.Activity;

import com.valnetec.iap.util.LogTag;

final class PluginInitTask implements Runnable {
  final PluginEntry entry;
  private final SdkPlugin plugin;
  private final SdkInterface sdkInterface;
  private final Activity activity;

  PluginInitTask(PluginEntry entry, SdkPlugin plugin, SdkInterface sdkInterface,
                 Activity activity) {
    this.entry = entry;
    this.plugin = plugin;
    this.sdkInterface = sdkInterface;
    this.activity = activity;
  }

  @Override
  public final void run() {
    plugin.setInterface(sdkInterface);
    plugin.initialize(activity);

    LogTag.info(plugin + ", version: %s", plugin.getVersion());
  }
}
