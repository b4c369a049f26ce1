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
        try {
            // The lock is released only on success. An exception leaves it held and blocks later
            // collections.
            service.collectLock.acquire();
            service.prepareCollect();
            List list = service.getProcessLines();
            List list1 = service.parseProcessInfo(list);
            service.handleProcesses(list1);
            service.startCollect();
            // Gives the collection one second to run before finishing.
            sleep(1000L);
            service.finishCollect();
            service.collectLock.release();
        } catch (Exception exception) {
            exception.printStackTrace();
            service.recordError(Log.getStackTraceString(exception));
        }
    }
}
