/*
 * Decides what a click on a reward-app row does, based on the app's state. For an installed
 * package it asks the server for the reward. For a present APK it launches the installation and
 * records the package. Otherwise it starts a download, either on Wi-Fi or after the user has been
 * warned once about mobile data.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.view.View;

import com.welviza.ccplaysdkv2.model.AppInfo;
import com.welviza.ccplaysdkv2.PrefsStore;
import com.welviza.ccplaysdkv2.utils.AppUtils;
import com.welviza.ccplaysdkv2.utils.CustomToast;
import com.welviza.ccplaysdkv2.utils.DeviceInfo;
import com.lanvario.sdkmodel.CpApi;

public class IntegralClickListener implements View.OnClickListener {
    final IntegralAppAdapter adapter;
    int position;

    public IntegralClickListener(IntegralAppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position was captured when the row was bound; if upJfAppList has since installed a
        // shorter list, the click does nothing.
        if (position < adapter.appList.size()) {
            final AppInfo app = adapter.appList.get(position);
            if (app.isAppisHavepackage()) {
                CpApi.getIntegra(DeviceInfo.getAppIdFromManifest(adapter.context),
                        DeviceInfo.getAppChannelFromManifest(adapter.context), app
                                .getAppPackage(), new IntegralDownloadCallback(this));
            } else if (app.isAppisHaveApk()) {
                AppUtils.installation(adapter.context, app.getAppApkName());
                // Adding the package here is what later lets IntegralMessageCallback claim the
                // reward when the install message arrives.
                adapter.installedApkNames.add(app.getAppPackage());
            } else {
                // Off Wi-Fi, the first click only shows the mobile-data warning and stores the
                // hint flag, so the next click goes on to send the download notice.
                if (PrefsStore.isHintedDownload(adapter.context) || "wifi".equals(DeviceInfo
                        .getInstance
                                (adapter.context).getType())) {
                    CpApi.noticeServer(DeviceInfo.getAppIdFromManifest(adapter.context),
                            DeviceInfo.getAppChannelFromManifest(adapter.context), app
                                    .getAppPackage(), new DownloadCallback(this, app));
                } else {
                    CustomToast.makeText(adapter.context, "您将使用手机流量下载，", "确认请再次点击", 1)
                            .show();
                    PrefsStore.setIsHintedDownload(adapter.context, true);
                }
            }
        }
    }
}
