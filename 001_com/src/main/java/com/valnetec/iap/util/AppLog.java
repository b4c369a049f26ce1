/*
 * Gates and formats the payment library's log messages, then sends them either to Android's logcat
 * or to a private log file. init reads three switches from PayProxy's config parser, but only in
 * test mode. Until init turns debugEnabled on, every logImpl call returns -1 and writes nothing.
 * The level helpers pass Android priorities, from 2 (verbose) to 6 (error), into logImpl, which
 * builds the line. In file mode the line goes through the synchronized writeToFile, which appends
 * to the logFile that init prepared.
 */
package com.valnetec.iap.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.valnetec.iap.PayProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class AppLog {

    public static String tag = "cocoiap";
    
    private static boolean debugEnabled = false;

    private static boolean logToFile = false;

    private static String logFileName = "cocoiap_debug.log";

    private static File logFile;

    private static boolean useSystemLog = true;

    private static int logImpl(int lvl, String tag, String content) {
        int ret = -1;
        do {
            if (false == debugEnabled) break;
            // When useSystemLog is false, the Log.isLoggable check is skipped and every message
            // passes. When it is true, the tag's loggable level decides.
            if (((!useSystemLog) || (Log.isLoggable(tag, lvl)))) {
                StringBuilder sb = new StringBuilder();
                // The line is the "MM-dd HH:mm:ss" timestamp, then "[pid:tid]", then " >>> " and
                // the content. The last part is added only when the content is non-empty.
                sb.append(dateFormat.format(new Date()));
                sb.append(" [");
                sb.append(Process.myPid());
                sb.append(":");
                sb.append(Process.myTid());
                sb.append("]");
                if (!TextUtils.isEmpty(content)) {
                    sb.append(" >>> ");
                    sb.append(content);
                }
                String log = sb.toString();
                if (TextUtils.isEmpty(log)) {
                    log = "";
                }
                // File mode reports 0 on every call. Logcat mode returns whatever Log.println
                // returns.
                if (logToFile) {
                    writeToFile(lvl, tag, log);
                    ret = 0;
                } else {
                    ret = Log.println(lvl, tag, log);
                }
            }
        } while (false);
        return ret;
    }

    public static int errorWithStack(String tag, String content, Throwable e) {
        // The message and the stack trace are joined with a newline and logged at priority 6, the
        // same level as error.
        return logImpl(6, tag, content + '\n' + Log.getStackTraceString(e));
    }

    public static void init(Context context) {
        do {
            // Outside test mode all flags keep their defaults, so logging stays off and logFile
            // stays unset.
            if (false == PayProxy.inTestMode()) break;
            // Each flag is parsed in its own try block, so a failing getter leaves only that flag
            // at its default. parseBoolean gives true only for "true" in any case, and false for
            // anything else, null included.
            try {
                debugEnabled = Boolean.parseBoolean(PayProxy.getConfigXmlParser().getLogDebug());
            } catch (Exception e) {
            }
            try {
                useSystemLog = Boolean.parseBoolean(PayProxy.getConfigXmlParser().getLogShellProp());
            } catch (Exception e) {
            }
            try {
                logToFile = Boolean.parseBoolean(PayProxy.getConfigXmlParser().getLogToFile());
            } catch (Exception e) {
            }
            // With file logging off, a log file left by an earlier run is deleted. Passing
            // truncate as false means getChildFile does not create it first.
            if (!logToFile) {
                FileUtils.deleteFile(FileUtils.getChildFile(FileUtils.getSubDir(context, "log/"), logFileName, false));
                break;
            }
            File parent = FileUtils.getSubDir(context, "log/");
            int pid = Process.myPid();
            // The loop finds this process's name by matching its pid against the running app
            // processes. If nothing matches, procName stays null.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List procs = am.getRunningAppProcesses();
            String procName = null;
            Iterator iterator = procs.iterator();
            do {
                if (!iterator.hasNext()) break;
                ActivityManager.RunningAppProcessInfo procInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (procInfo.pid != pid) continue;
                procName = procInfo.processName;
                break;
            } while (true);
            // Only the process named after the package clears the old file. Other processes of the
            // app keep appending to it, and a null procName never matches.
            if (context.getPackageName().equals(procName)) {
                FileUtils.deleteFile(FileUtils.getChildFile(parent, logFileName, false));
            }
            // Passing truncate as true creates the file if it is absent. If creation fails,
            // logFile becomes null.
            logFile = FileUtils.getChildFile(parent, logFileName, true);
        } while (false);
    }

    public static void verbose(String tag, String content) {
        logImpl(2, tag, content);
    }

    private static synchronized void writeToFile(int lvl, String tag, String content) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(logFile, true);
            // Levels outside 2 to 6 leave the flag as the zero char.
            char lvl_flag = 0;
            switch (lvl) {
                case Log.VERBOSE:
                    lvl_flag = 'V';
                    break;
                case Log.DEBUG:
                    lvl_flag = 'D';
                    break;
                case Log.INFO:
                    lvl_flag = 'I';
                    break;
                case Log.WARN:
                    lvl_flag = 'W';
                    break;
                case Log.ERROR:
                    lvl_flag = 'E';
                    break;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(lvl_flag);
            sb.append("/");
            sb.append(tag);
            sb.append(": ");
            sb.append(content);
            sb.append("\n");
            // getBytes encodes with the platform default charset.
            fos.write(sb.toString().getBytes());
            fos.flush();
        } catch (Exception e) {
        } finally {
        	// If opening the stream failed, fos is still null here; the resulting exception is
        	// swallowed.
        	try{
        		fos.close();
        	}catch(Exception e){}
        }
    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

    public static void debug(String tag, String content) {
        logImpl(3, tag, content);
    }

    public static void info(String tag, String content) {
        logImpl(4, tag, content);
    }

    public static int error(String tag, String content) {
        return logImpl(6, tag, content);
    }

    public static int warn(String tag, String content) {
        return logImpl(5, tag, content);
    }
}
