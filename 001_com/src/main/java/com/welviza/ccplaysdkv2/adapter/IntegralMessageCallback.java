/*
 * Handles install messages posted to the adapter's static handler. It reads the package from the
 * "apkPackName" extra and records an install analytics event. For a package installed from a row
 * click, it asks the server for the reward through IntegralQueryCallback.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.os.Handler;
import android.os.Message;

import com.welviza.ccplaysdkv2.utils.Analytics;
import com.welviza.ccplaysdkv2.utils.DeviceInfo;
import com.lanvario.sdkmodel.CpApi;

class IntegralMessageCallback implements Handler.Callback {
    final IntegralAppAdapter adapter;

    IntegralMessageCallback(IntegralAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.getData() != null) {
            final String packName = message.getData().getString("apkPackName");
            Analytics.gameSucc(packName, "1", false);

            if (adapter.installedApkNames.contains(packName)) {
                CpApi.getIntegra(DeviceInfo.getAppIdFromManifest(adapter.context),
                        DeviceInfo.getAppChannelFromManifest(adapter.context), packName,
                        new IntegralQueryCallback(this));
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
