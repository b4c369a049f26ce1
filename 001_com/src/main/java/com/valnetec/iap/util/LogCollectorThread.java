/*
 * Runs one log-collection pass on its own thread, holding LogService.collectLock so passes from
 * different triggers never overlap. The steps run in a fixed order: prepare, list and parse the
 * processes, handle them, start collecting, wait one second, then finish. Any exception is printed
 * and passed to recordError.
 */
package com.valnetec.iap.util;

import android.util.Log;

import java.util.List;

final class LogCollectorThread extends Thread {
    final LogService service;

    public LogCollectorThread(LogService logservice) {
        super("LogCollectorThread");
        service = logservice;
        Log.d("LogService", "LogCollectorThread is create");
    }

    @Override
    public final void run() {
        boolean locked = false;
        try {
            // The lock is released once the collection ends, whether or not it succeeds.
            service.collectLock.acquire();
            // The flag is set only after acquire returns. This way, if acquire throws, the finally
            // block does not release a lock that was never taken.
            locked = true;
            service.prepareCollect();
            List list = service.getProcessLines();
            List list1 = service.parseProcessInfo(list);
            service.handleProcesses(list1);
            service.startCollect();
            sleep(1000L);
            service.finishCollect();
        } catch (Exception exception) {
            exception.printStackTrace();
            service.recordError(Log.getStackTraceString(exception));
        } finally {
            if (locked) {
                service.collectLock.release();
            }
        }
    }
}
