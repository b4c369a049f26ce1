/*
 * Holds one process's user, pid, ppid and name as strings; toString prints them as "user=.. pid=..
 * ppid=.. name=..".
 */
package com.valnetec.iap.util;

final class LogProcessInfo {
    final LogService service;
    public String pid;
    public String ppid;
    public String processName;
    public String user;

    LogProcessInfo(LogService logservice) {
        super();
        service = logservice;
    }

    @Override
    public final String toString() {
        return (("user=" + user + " pid=" + pid + " ppid=" + ppid) + " name=" + processName);
    }
}
