/*
 * Queues an APK download with the system DownloadManager and returns its id. The file is saved as
 * apkName plus ".apk" in the /LanvaRio/sdk/apkload folder of external storage, titled with
 * apkName, with a notification that stays after completion. The id is also kept in a static field
 * that every call overwrites.
 */
package com.welviza.ccplaysdkv2.model;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import com.lanvario.sdkmodel.util.FileUtil;

public class ApkDownloader {

    /**
     * Last id returned by enqueue, shared across all calls; 0 until one succeeds and left
     * unchanged by a failed call.
     */
    private static long downloadId = 0;

    @SuppressLint("NewApi")
    @TargetApi(9)
    static public Long InitDownloadManager(Context context, String url, String apkName) {
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new
                    DownloadManager.Request(Uri.parse(url));
            FileUtil.isApkFile(context, "/LanvaRio/sdk/apkload");
            // The file that AppUtils looks for, as setDestinationInExternalPublicDir("/LanvaRio/sdk/apkload", ...)
            // names it; Android 10 and later refuse that call for a folder that is not one of the standard ones.
            request.setDestinationUri(Uri.fromFile(new File(
                    Environment.getExternalStorageDirectory() + "/LanvaRio/sdk/apkload", apkName + ".apk")));
            request.setTitle(apkName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.allowScanningByMediaScanner();

            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure gives null instead of an id, so callers must check before unboxing; for
            // example, the Request constructor rejects a URL that is not http or https.
            return null;
        }


        return downloadId;
    }
}
