/*
 * Handles the server reply to a download notice for one app. When both the error code and the
 * result code are "0", it shows toasts, records a download analytics event, starts the APK
 * download and adds the download id to the adapter's static download list. Any other error code
 * shows a network toast.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.widget.Toast;

import com.welviza.ccplaysdkv2.model.ApkDownloader;
import com.welviza.ccplaysdkv2.model.AppInfo;
import com.welviza.ccplaysdkv2.utils.Analytics;
import com.welviza.ccplaysdkv2.utils.CustomToast;
import com.valnetec.android.http.CCLog;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.lanvario.sdkmodel.util.JsonResponseParser;

import java.util.HashMap;

class DownloadCallback implements StringCallback {
    final IntegralClickListener parent;
    final AppInfo app;

    DownloadCallback(IntegralClickListener parent, AppInfo app) {
        this.parent = parent;
        this.app = app;
    }

    @Override
    public void onCallBack(String response) {
        String error = JsonResponseParser.getError(response);
        if ("0".equals(error)) {
            CCLog.d("dev : annList error = " + JsonResponseParser.getError(response));

            String res = JsonResponseParser.getRes(response);
            // A "0" error with any other result does nothing, so no download starts and no toast
            // appears.
            if ("0".equals(res)) {
                StringBuffer sb = new StringBuffer();
                sb.append("下载").append(app.getAppApkName());

                Toast.makeText(parent.adapter.context, sb.toString(), Toast.LENGTH_LONG).show();

                Analytics.gameDownAnaly(app.getAppPackage(), "1", false);

                Toast.makeText(parent.adapter.context, "开始下载...", Toast.LENGTH_LONG).show();
                Long downloadId = ApkDownloader.InitDownloadManager(parent.adapter.context,
                        app.getAppLoadUrl(), app.getAppApkName());

                // Each started download gets its own one-entry map that pairs the id returned by
                // ApkDownloader with the APK name; the map is appended to the static list that
                // every adapter instance shares.
                HashMap<Long, String> downMap = new HashMap<Long, String>();
                downMap.put(downloadId, app.getAppApkName());
                IntegralAppAdapter.downloadList.add(downMap);
            }
        } else {
            CustomToast.makeText(parent.adapter.context, "无网络", 1).show();
        }
    }
}
