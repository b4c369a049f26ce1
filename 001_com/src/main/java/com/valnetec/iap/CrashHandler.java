/*
 * Installs itself as the process-wide handler for uncaught exceptions and writes each crash as a
 * JSON file holding the exception text with at most 20 stack frames, the SDK version, the crash
 * time in milliseconds and the app's id, channel and version. The file goes under a log/<package>
 * folder with a name starting "crash", and PayServiceHandler uploads names containing "crash" as
 * request type 102. init must run before a crash is caught, because the file path needs the
 * context it sets.
 */
package com.valnetec.iap;

import android.content.Context;
import android.util.Log;

import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.util.AppLog;
import com.valnetec.iap.util.FileUtils;
import com.valnetec.iap.util.Utils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context; // 上下文环境
    /**
     * Read once at class load, before init replaces the default, so it holds whatever handler was
     * installed earlier, possibly null.
     */
    private static final Thread.UncaughtExceptionHandler defaultHandler = Thread
            .getDefaultUncaughtExceptionHandler(); // 系统默认的UncaughtException处理类
    private static CrashHandler instance = new CrashHandler(); // CrashHandler实例
    private DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss"); // 用以格式化日期,作为日志文件名的一部分

    private SdkInterface sdkInterface = null;

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public final void init(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        Log.e(AppLog.tag, "uncaughtException()", ex);

        // When saving fails and an earlier handler exists, that handler takes over. Otherwise the
        // process is killed, unless the context is a PayService, in which case the method just
        // returns.
        if (!saveCrashInfo2File(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
        else if(!(context instanceof PayService)) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 是否保存成功
     */
    private boolean saveCrashInfo2File(Throwable ex) {
        boolean succeeded = false;

        if (ex != null) {
            try {
                JSONObject json = new JSONObject();
                StringBuffer exBuffer = new StringBuffer();
                Writer writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);

                try {
                    printWriter.println(ex.toString());
                    StackTraceElement[] trace = ex.getStackTrace();
                    int num = 0;

                    // num is raised before the check, so frames 1 to 20 are printed and the 21st
                    // ends the loop; a 50-frame trace keeps 20 frames.
                    for (StackTraceElement element : trace) {
                        num++;

                        if (num > 20)
                            break;

                        printWriter.println(element.toString());
                    }

                    printWriter.flush();
                    exBuffer.append(writer.toString());
                    Utils.putJsonDataSafed(json, "exception", exBuffer);
                } finally {
                    try {
                        printWriter.close();
                    } catch (Exception e) {
                    }

                    try {
                        writer.close();
                    } catch (Exception e) {
                    }
                }

                Utils.putJsonDataSafed(json, "sdkversion", "2.1.16");

                long ts = System.currentTimeMillis();
                String time = dateFormat.format(new Date());
                // crashtime stores the raw milliseconds; the formatted time only appears in the
                // file name.
                Utils.putJsonDataSafed(json, "crashtime", String.valueOf(ts));

                JSONObject appInfo = new JSONObject();
                Utils.putJsonDataSafed(appInfo, "app_id", ItemMapping.getAppID());
                Utils.putJsonDataSafed(appInfo, "app_channel", ItemMapping.getChannelID());
                Utils.putJsonDataSafed(appInfo, "app_version", ItemMapping.getAppVersion());

                if (sdkInterface != null)
                    Utils.putJsonDataSafed(appInfo, "province", sdkInterface.getLogCollector().getBiInfoProxy().simInfo()
                            .getProvinceCode());

                Utils.putJsonDataSafed(json, "appinfo", appInfo.toString());
                String fileName = "crash" + "-" + time + "-" + ts;

                File filePath = FileUtils.getSubDir(context, "log/" + context.getPackageName()
                        + File.separator);

                FileUtils.writeBytes(json.toString().getBytes(), filePath, fileName);
                // Reached only when every step above, the write included, finished without
                // throwing.
                succeeded = true;
            } catch (Exception e) {
                Log.e(AppLog.tag, "saveCrashInfo2File error: ", e);
            }
        }

        return succeeded;
    }
}
