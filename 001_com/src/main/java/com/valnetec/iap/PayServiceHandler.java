/*
 * Runs the pay service's background work on a looper thread, keyed by message.what. Code 0
 * restarts the log upload cycle when the SDK is ready and the network is up. 0xb scans the app's
 * log folder and queues one 0xc per file. 0xc reads that file, picks a request type from its name
 * and posts it, with LogFileUploadCallback deleting the file on success. Other codes report, sync
 * or save IAppInfo records and schedule switch checks, and -1 stops the service. Shared state such
 * as retryCount, appInfo, httpUtil and the work handler lives on PayService.
 */
package com.valnetec.iap;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valnetec.iap.db.JalvaTiaDatabase;
import com.valnetec.iap.util.FileUtils;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.PBAESUtils;
import com.valnetec.iap.util.UpdateTimeManager;
import com.valnetec.iap.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

final class PayServiceHandler extends Handler {

    final PayService service;

    public PayServiceHandler(PayService service, Looper looper) {
        super(looper);

        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        if (service.testMode)
            LogTag.verbose("[PayService] handleMessage[%d]", Integer.valueOf(message.what));

        // Handled before the switch; stopSelf with arg1 as the start id stops the service only if
        // that id is the most recent start.
        if (message.what == -1) {
            service.serviceCreated = false;
            service.stopSelf(message.arg1);
        }

        switch (message.what) {
        case -0x1:
            // the stop request is handled above
            break;
        case 0x0:
            if (service.sdkReady && service.isNetworkAvailable()) {
                UpdateTimeManager.getInstance().refresh();

                // A pending 0xb scan is cancelled first so a fresh post can be scheduled with the
                // retry counter reset to zero.
                if (PayService.workHandler.hasMessages(0xb))
                    PayService.workHandler.removeMessages(0xb);

                if (!PayService.workHandler.hasMessages(0xb)) {
                    service.retryCount = 0;
                    PayService.scheduleLogPostSoon();
                }
            }
            break;
        case 0xb:
            if (service.appInfo != null) {
                File userDir = FileUtils.getSubDir(service.context, "log/" + service.appInfo.getPackage()
                        + File.separator);

                if (userDir != null) {
                    File[] files = userDir.listFiles();

                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            File file = files[i];

                            // Each file gets its own 0xc message with no delay, and the network is
                            // checked again for each file.
                            if ((file != null) && (service.isNetworkAvailable())) {
                                PayService.sendDelayedMessage(0xc, 0, 0, file, 0L);
                            }
                        }
                    }
                }
            }
            break;
        case 0xc: {
            File file = (File) message.obj;
            String log = null;

            if (service.testMode)
                LogTag.debug("[PayService] post offline log file: " + file);

            if ((file != null) && (file.isFile())) {
                if (service.testMode)
                    LogTag.verbose("[PayService] File " + file.getName() + " size: " + file.length());

                // Files of 102400 bytes or more are deleted without being sent: a 102400-byte file
                // is dropped, a 102399-byte file is read and posted.
                if (file.length() >= 102400L) {
                    FileUtils.deleteFile(file);
                    break;
                }

                byte[] data = FileUtils.readBytes(file);

                // An empty or unreadable file is neither sent nor deleted.
                if (data != null && data.length > 0) {
                    Map<String, String> req = new HashMap<String, String>();
                    String fileName = file.getName();
                    String dataTopic = null;
                    int type = -1;

                    // Names are tested in this order and the first match wins, so a name
                    // containing "log" is sent as type 5 even if it also holds a later keyword.
                    // The first four kinds send the raw bytes as hex, and the paytype and crash
                    // kinds are read as JSON text.
                    if (fileName.contains("log")) {
                        dataTopic = "log";
                        type = 0x5;
                        log = PBAESUtils.toHex(data);
                    } else if (fileName.contains("uid")) {
                        dataTopic = "deviceinfo";
                        type = 0x6;
                        log = PBAESUtils.toHex(data);
                    } else if (fileName.contains("activeuser")) {
                        dataTopic = "deviceinfo";
                        type = 0x7;
                        log = PBAESUtils.toHex(data);
                    } else if (fileName.contains("firstactive")) {
                        dataTopic = "deviceinfo";
                        type = 0x9;
                        log = PBAESUtils.toHex(data);
                    } else if (fileName.contains("paytype")) {
                        type = 101;
                        log = FileUtils.readText(file);
                    } else if (fileName.contains("crash")) {
                        type = 102;
                        log = FileUtils.readText(file);
                    }

                    LogTag.debug("log: " + log);

                    // A file of no known kind has no request type: it stays unsent.
                    if (type == -1)
                        break;

                    // Crash fields are copied from the saved JSON; if parsing fails the request is
                    // still posted with just uid and deviceinfo.
                    if (type == 102) {
                        try {
                            JSONObject json = new JSONObject(log);
                            req.put("exception", Utils.getJsonDataSafed(json, "exception"));
                            req.put("sdkversion", Utils.getJsonDataSafed(json, "sdkversion"));
                            req.put("crashtime", Utils.getJsonDataSafed(json, "crashtime"));

                            if (json.has("appinfo")) {
                                req.put("appinfo", json.get("appinfo").toString());
                            }
                        } catch (JSONException e) {
                            LogTag.verbose("[PayService] json error: " + e);
                        }

                        req.put("uid", service.getUid());
                        req.put("deviceinfo", PayService.collectDeviceInfo().toString());
                    } else if (type == 101) {
                        try {
                            JSONObject json = new JSONObject(log);
                            req.put("appinfo", Utils.getJsonDataSafed(json, "appinfo"));
                            req.put("result", Utils.getJsonDataSafed(json, "result"));
                            req.put("updatetime", Utils.getJsonDataSafed(json, "updatetime"));

                            if (json.has("uid")) {
                                req.put("uid", json.get("uid").toString());
                            }
                        } catch (JSONException e) {
                            LogTag.verbose("[PayService] json error: " + e);
                        }
                    } else {
                        req.put(dataTopic, log);
                    }

                    // Raised once per post; a successful upload sets it back to 0 through
                    // LogFileUploadCallback.
                    service.retryCount += 1;
                    service.httpUtil.POST(type, req, new LogFileUploadCallback(this, file));
                }
            }
            break;
        }
        case 0x64: {
            IAppInfo appInfo = (IAppInfo) message.obj;
            // A fresh counter per message, passed to postAppInfo for this single record.
            AtomicInteger idx = new AtomicInteger();
            service.postAppInfo(appInfo, idx);
            break;
        }
        case 0x65: {
            ArrayList<IAppInfo> appList = new ArrayList<IAppInfo>();
            Cursor cursor = null;

            try {
                cursor = service.dbHelper.query("app_info", null, null);

                if ((cursor.moveToFirst()) && (cursor.getCount() > 0)) {
                    do {
                        IAppInfo item = null;

                        // The service's own app info serves as a template, so fields not stored in
                        // the table carry over; without one a blank IAppInfo is used.
                        if (service.appInfo == null)
                            item = new IAppInfo();
                        else
                            item = service.appInfo.clone();

                        // Every column is stored encrypted and decrypted as it is read.
                        item.setAppId(JalvaTiaDatabase.decrypt(cursor.getString(cursor.getColumnIndex("app_id"))));
                        item.setAppChannel(JalvaTiaDatabase.decrypt(cursor.getString(cursor.getColumnIndex("app_channel"))));
                        item.setAppVersion(JalvaTiaDatabase.decrypt(cursor.getString(cursor
                                .getColumnIndex("app_version"))));
                        item.setPackage(JalvaTiaDatabase.decrypt(cursor.getString(cursor.getColumnIndex("package_name"))));
                        item.setProvince(JalvaTiaDatabase.decrypt(cursor.getString(cursor.getColumnIndex("province"))));

                        appList.add(item);
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                LogTag.verbose("[PayService] RequestSyncSdkInfo error: " + e);
            } finally {
                try {
                    // A failed query can leave cursor null; the resulting exception is swallowed
                    // here.
                    cursor.close();
                } catch (Exception e) {
                }
            }

            AtomicInteger idx1 = new AtomicInteger();
            // All rows share one counter; apps that removeUninstalledApp reports as removed are
            // not posted.
            for (IAppInfo item : appList) {
                if (!service.removeUninstalledApp(item))
                    service.postAppInfo(item, idx1);
            }
            break;
        }
        case 0x66: {
            IAppInfo info = (IAppInfo) message.obj;
            // Without app info (a start command before any client registered) there is nothing to report.
            if (info == null)
                break;
            // arg1 and arg2 go into the result string, e.g. arg1 = 3 and arg2 = 0 give "1-3-0".
            int targetValue = message.arg1;
            int targetIndex = message.arg2;

            JSONObject appInfo = new JSONObject();
            Utils.putJsonDataSafed(appInfo, "app_id", info.getAppId());
            Utils.putJsonDataSafed(appInfo, "app_channel", info.getAppChannel());
            Utils.putJsonDataSafed(appInfo, "app_version", info.getAppVersion());
            Utils.putJsonDataSafed(appInfo, "province", info.getProvince());

            String appInfoStr = appInfo.toString();
            String result = "1" + "-" + targetValue + "-" + targetIndex;
            // The file name is fixed now so a failed post is saved under a "paytype" name that the
            // 0xc case later sends as type 101.
            String logFileName = "paytype" + "-" + System.currentTimeMillis();
            Map<String, String> params = new HashMap<String, String>();
            params.put("appinfo", appInfoStr == null ? "" : appInfoStr);
            params.put("result", result);
            params.put("updatetime", String.valueOf(UpdateTimeManager.getInstance().getUpdateTime()));
            params.put("uid", service.getUid());

            service.httpUtil.POST(101, params, new LogUploadCallback(this, appInfoStr, result, logFileName));
            break;
        }
        case 0x6a: {
            IAppInfo appInfo1 = (IAppInfo) message.obj;
            if (appInfo1 != null)
                service.saveAppInfo(appInfo1);
            break;
        }
        case 0x3e8: {
            IAppInfo appInfo = (IAppInfo) message.obj;
            service.scheduleSwitchInterval(service.context, appInfo);
            break;
        }
        default:
            // Any code not listed throws; -1 is listed so the stop path never reaches here.
            throw new IllegalStateException("Unknown request.");
        }
    }
}
