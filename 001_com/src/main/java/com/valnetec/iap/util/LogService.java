/*
 * Keeps the device log in a bounded set of files. onCreate records whether the SD card is mounted
 * and registers receivers for the collect and refresh actions and for media changes. A collection
 * runs its steps in a fixed order. prepareCollect picks the folder and file, and getProcessLines,
 * parseProcessInfo and handleProcesses stop stale logcat processes. startCollect then needs
 * logFile and runs logcat, and finishCollect needs that logcat to stop it and prune old files.
 * Skipping an earlier step leaves a null field for the later one.
 */
package com.valnetec.iap.util;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Collects the device log: on a collect action (and when the SD card comes or goes) it stops the
 * logcat processes that this app left running, runs logcat for a second into a dated file of its
 * folder (on the SD card while one is mounted, else internal) and keeps the newest files. Its own
 * errors go to "Log.log" in the same folder.
 */
public class LogService extends Service {

    static final String collectAction = "com.valnetec.iap.util.LogService.COLLECT";
    static final String refreshAction = "com.valnetec.iap.util.LogService.REFRESH";

    private static final String SERVICE_LOG = "Log.log";
    private static final String SUFFIX = ".log";
    private static final int KEPT_FILES = 5;
    /** A collected file over this size is left for a new one on refresh. */
    private static final long MAX_FILE_SIZE = 1024 * 1024;

    /**
     * One permit, so only one holder at a time runs the steps that share logDir, logFile and
     * logcat.
     */
    final Semaphore collectLock = new Semaphore(1);
    /**
     * The fields are fixed-width from year down to second, so the file names sort alphabetically
     * in time order.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /** 0: the SD card is mounted and holds the files; 1: internal storage does. */
    int sdcardState;

    private File logDir;
    private File logFile;
    private Process logcat;
    private LogActionReceiver actionReceiver;
    private SdCardReceiver sdCardReceiver;

    /** The date part of a collected file's name. */
    static String extractDate(String fileName) {
        // For example, "x.log" gives "x", and a name without the suffix comes back whole.
        return fileName.endsWith(SUFFIX) ? fileName.substring(0, fileName.length() - SUFFIX.length()) : fileName;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once at creation, after which only assignments to this field change where files go.
        sdcardState = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 0 : 1;
        actionReceiver = new LogActionReceiver(this);
        IntentFilter actions = new IntentFilter(collectAction);
        actions.addAction(refreshAction);
        registerReceiver(actionReceiver, actions);
        sdCardReceiver = new SdCardReceiver(this);
        IntentFilter media = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        media.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file: URI, and an intent with data matches a filter only if the
        // filter names its scheme.
        media.addDataScheme("file");
        registerReceiver(sdCardReceiver, media);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(actionReceiver);
        unregisterReceiver(sdCardReceiver);
        if (logcat != null) {
            logcat.destroy();
        }
        super.onDestroy();
    }

    /** The folder of this collection, by the SD card state, and the dated file to collect into. */
    void prepareCollect() {
        // getExternalFilesDir returns null when external storage is not usable, which also falls
        // back to the private internal folder.
        File dir = sdcardState == 0 ? getExternalFilesDir("logcat") : null;
        logDir = dir != null ? dir : getDir("logcat", MODE_PRIVATE);
        logDir.mkdirs();
        // Each collection gets a new file named by the current time, so earlier files are not
        // appended to.
        logFile = new File(logDir, dateFormat.format(new Date()) + SUFFIX);
    }

    /** The lines that ps prints, its header first. */
    List getProcessLines() throws Exception {
        Process ps = Runtime.getRuntime().exec("ps");
        // The reader thread fills this list, and the join below makes sure every line is in before
        // it is returned.
        List lines = Collections.synchronizedList(new ArrayList());
        LogStreamReader out = new LogStreamReader(this, ps.getInputStream(), lines);
        out.start();
        // The error stream is drained too, so ps cannot stall on a full pipe before waitFor
        // returns.
        new LogStreamReader(this, ps.getErrorStream()).start();
        ps.waitFor();
        out.join();
        return lines;
    }

    /** The rows of ps ("USER PID PPID ... NAME"), the header left out. */
    List parseProcessInfo(List lines) {
        List infos = new ArrayList();
        for (int i = 1; i < lines.size(); i++) {
            String[] columns = ((String) lines.get(i)).trim().split("\\s+");
            // Rows with fewer than four columns are dropped. The name is taken from the last
            // column, so extra columns before it do not matter. For example, "u0_a5 812 1 ...
            // logcat" gives user u0_a5, pid 812, ppid 1 and name logcat.
            if (columns.length >= 4) {
                LogProcessInfo info = new LogProcessInfo(this);
                info.user = columns[0];
                info.pid = columns[1];
                info.ppid = columns[2];
                info.processName = columns[columns.length - 1];
                infos.add(info);
            }
        }
        return infos;
    }

    /** Stops the logcat processes of this app's user that an earlier collection left running. */
    void handleProcesses(List infos) {
        // ps reports pids as text, so this pid is compared as a string.
        String myPid = String.valueOf(android.os.Process.myPid());
        String myUser = null;
        // This first pass finds this process's user from its own ps row. If no row matches, myUser
        // stays null and the second pass stops nothing.
        for (Object o : infos) {
            LogProcessInfo info = (LogProcessInfo) o;
            if (myPid.equals(info.pid)) {
                myUser = info.user;
            }
        }
        for (Object o : infos) {
            LogProcessInfo info = (LogProcessInfo) o;
            // The same-user check limits the kill to processes this app's user owns, since the
            // system still restricts which processes killProcess may signal.
            if ("logcat".equals(info.processName) && info.user.equals(myUser)) {
                Log.d("LogService", "stop " + info);
                android.os.Process.killProcess(Integer.parseInt(info.pid));
            }
        }
    }

    void startCollect() throws Exception {
        // "-v time" adds a timestamp to each line, and "-f" makes logcat write the file itself
        // rather than standard output.
        logcat = Runtime.getRuntime().exec(new String[] {"logcat", "-v", "time", "-f", logFile.getAbsolutePath()});
        // Both streams are drained so logcat is not held up by unread output.
        new LogStreamReader(this, logcat.getInputStream()).start();
        new LogStreamReader(this, logcat.getErrorStream()).start();
    }

    /** Ends this collection and keeps only the newest files ("Log.log" always stays). */
    void finishCollect() {
        // The process stopped here is the one startCollect stored in logcat.
        logcat.destroy();
        File[] files = logDir.listFiles();
        if (files != null && files.length > KEPT_FILES) {
            // The first files.length - KEPT_FILES files in comparator order are the deletion
            // range. For example, with 8 files the first 3 are dropped.
            Arrays.sort(files, new LogFileComparator(this));
            for (int i = 0; i < files.length - KEPT_FILES; i++) {
                // A "Log.log" found in that range is skipped and nothing else is deleted in its
                // place, so one extra file may remain.
                if (!SERVICE_LOG.equals(files[i].getName())) {
                    files[i].delete();
                }
            }
        }
    }

    /** Starts a new file once the last one has grown too big. */
    void refresh() {
        // MAX_FILE_SIZE is 1048576 bytes, so a file of exactly that size does not yet start a new
        // collection. Before the first collection logFile is null and nothing happens.
        if (logFile != null && logFile.length() > MAX_FILE_SIZE) {
            new LogCollectorThread(this).start();
        }
    }

    void recordError(String error) {
        // logDir is null until a collection has run, so early errors go to the internal folder
        // even with the SD card mounted.
        File dir = logDir != null ? logDir : getDir("logcat", MODE_PRIVATE);
        // The second argument opens the file in append mode, so earlier errors are kept.
        try (FileOutputStream out = new FileOutputStream(new File(dir, SERVICE_LOG), true)) {
            out.write((dateFormat.format(new Date()) + " " + error + "\n").getBytes());
        } catch (Exception e) {
            Log.e("LogService", "recordError", e);
        }
    }
}
