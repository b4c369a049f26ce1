/*
 * Static logging helpers gated by the public enabled flag. Single-argument methods prefix the
 * message with caller details taken from the current stack trace, while the tag forms build a
 * prefix from the given tag and the thread name. Every single-argument method, whatever level its
 * name suggests, writes with Log.d, while the tag forms use the matching Log level. init opens an
 * appending stream on external storage once, and every method also hands its level and text to
 * writeFile.
 */
package com.welviza.ccplaysdkv2;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Locale;

/**
 * Static logger: every call goes to logcat under the tag "jalvatia"; writeFile has an empty body,
 * so nothing reaches the file even after init.
 */
public class PunchLog {

    /**
     * Set only by init, which closes any earlier stream before replacing it; the PrintStream has
     * autoflush on.
     */
    private static PrintStream fileStream = null;

    /**
     * Fully qualified class name, used only in the message init logs.
     */
    private static final String tag = PunchLog.class.getName();

    public static boolean enabled = true;
    /**
     * Becomes true only after a stream opens, so a failed init can be retried by calling init
     * again.
     */
    private static boolean fileReady = false;

    /**
     * Relies on a fixed stack depth: index 4 is read as the code that called the public logging
     * method, so callerInfo must be called directly from one of them or the wrong frame is
     * reported. The package is stripped, "com.welviza.ccplaysdkv2.FloatView" becoming "FloatView";
     * a name with no dot is kept whole because lastIndexOf returns -1. Output is class, thread in
     * brackets, then method and source line in brackets.
     */
    private static String callerInfo() {
        String caller;
        String tName = Thread.currentThread().getName();
        StackTraceElement stack[] = Thread.currentThread().getStackTrace();
        StackTraceElement e = stack[4];
        String clsName = e.getClassName();
        String method = e.getMethodName();
        int line = e.getLineNumber();
        clsName = clsName.substring(clsName.lastIndexOf(".") + 1, clsName.length());
        caller = String.format(Locale.getDefault(), "%s [%s] [%s %d]", clsName, tName, method, line);
        return caller;
    }

    /**
     * Example: tag "startP", thread "main", message "x" gives "startP: [main]  : x", with two
     * spaces before the second colon.
     */
    private static String formatMessage(String fileTag, String message) {
        String prefix = fileTag + ": [" + Thread.currentThread().getName() + "] ";
        return prefix + " : " + message;
    }

    private static void writeFile(String level, String caller, String message, Throwable throwable) {
    }

    public static void d(String message) {
        if (!enabled) {
            return;
        }
        String caller = callerInfo();
        Log.d("jalvatia", caller + " | " + message);
        writeFile("D", caller, message, null);
    }

    public static void d(String fileTag, String message) {
        if (!enabled) {
            return;
        }
        // For the tag forms writeFile receives this formatted text rather than the raw message.
        message = formatMessage(fileTag, message);
        Log.d("jalvatia", message);
        writeFile("D", fileTag, message, null);
    }

    public static void e(String message) {
        if (!enabled) {
            return;
        }
        String caller = callerInfo();
        Log.d("jalvatia", caller + " | " + message);
        writeFile("E", caller, message, null);
    }

    public static void e(String fileTag, String message) {
        if (!enabled) {
            return;
        }
        message = formatMessage(fileTag, message);
        Log.e("jalvatia", message);
        writeFile("E", fileTag, message, null);
    }

    public static void e(String fileTag, String message, Throwable throwable) {
        if (!enabled) {
            return;
        }
        message = formatMessage(fileTag, message);
        Log.e("jalvatia", message, throwable);
        writeFile("E", fileTag, message, throwable);
    }

    public static void e(String message, Throwable e) {
        if (!enabled) {
            return;
        }
        String caller = callerInfo();
        Log.d("jalvatia", caller + " | " + message);
        writeFile("E", caller, message, e);
    }

    public static void i(String message) {
        if (!enabled) {
            return;
        }
        String caller = callerInfo();
        Log.d("jalvatia", caller + " | " + message);
        writeFile("I", caller, message, null);
    }

    public static void i(String fileTag, String message) {
        if (!enabled) {
            return;
        }
        message = formatMessage(fileTag, message);
        Log.i("jalvatia", message);
        writeFile("I", fileTag, message, null);
    }

    /**
     * Synchronized so concurrent first calls open one stream. createNewFile leaves an existing
     * file untouched and FileOutputStream opens in append mode, so earlier content is kept. Any
     * exception, such as an IOException from creating the file, is logged and leaves fileReady
     * false.
     */
    public synchronized static void init() {
        if (fileReady) {
            return;
        }
        try {
            File logPath = Environment.getExternalStorageDirectory().getAbsoluteFile();
            if (logPath == null) {
                return;
            }
            File logFile = new File(logPath, "jalvatia.log");
            logFile.createNewFile();
            Log.d("jalvatia", tag + " : Log to file : " + logFile);
            if (fileStream != null) {
                fileStream.close();
            }
            fileStream = new PrintStream(new FileOutputStream(logFile, true), true);
            fileReady = true;
        } catch (Exception e) {
            Log.e("jalvatia", "init log stream failed", e);
        }
    }

    public static void w(String message) {
        if (!enabled) {
            return;
        }
        String caller = callerInfo();
        Log.d("jalvatia", caller + " | " + message);
        writeFile("W", caller, message, null);
    }

    public static void w(String fileTag, String message) {
        if (!enabled) {
            return;
        }
        message = formatMessage(fileTag, message);
        Log.w("jalvatia", message);
        writeFile("W", fileTag, message, null);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (fileStream != null) {
            fileStream.close();
        }
    }

}
