/*
 * Receives broadcasts and passes them on to IntegralAppAdapter's static state. For a package-added
 * broadcast it sends the installed package name to the adapter's handler under the key
 * "apkPackName". For any broadcast it looks up the download id extra in each map of the adapter's
 * download list and hands the path found to AppUtils.installation. Nothing at all happens while
 * the handler is null.
 */
package com.welviza.ccplaysdkv2.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.welviza.ccplaysdkv2.adapter.IntegralAppAdapter;
import com.welviza.ccplaysdkv2.utils.AppUtils;

import java.util.Map;

public class PackageInstallReceiver extends BroadcastReceiver {
    /**
     * Overwritten on every loop pass, so it holds the path from the last map checked.
     */
    private String installPath;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null handler also skips the download lookup below, not just the package message.
        if (action == null || IntegralAppAdapter.handler == null) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            String pkgName = intent.getData().getSchemeSpecificPart();
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("apkPackName", pkgName);
            message.setData(bundle);
            IntegralAppAdapter.handler.sendMessage(message);
        }

        // The id is -1 when the broadcast carries no download id extra, as with package-added
        // broadcasts.
        final long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        if (IntegralAppAdapter.downloadList != null) {
            for (int i = 0; i < IntegralAppAdapter.downloadList.size(); i++) {
                Map<Long, String> map = IntegralAppAdapter.downloadList.get(i);
                // Each map is keyed by download id; a map with no entry for this id yields null
                // for installPath.
                installPath = map.get(Long.valueOf(id));
                AppUtils.installation(context, installPath);
            }
        }
    }
}
