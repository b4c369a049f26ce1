/*
 * Sorts log files for LogService: "Log.log" comes first and the others follow in order of the date
 * that extractDate pulls from each name.
 */
package com.valnetec.iap.util;

import java.io.File;
import java.text.ParseException;
import java.util.Comparator;

final class LogFileComparator implements Comparator {
    final LogService service;

    LogFileComparator(LogService logservice) {
        super();
        service = logservice;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        return compareFiles((File) obj, (File) obj1);
    }

    // "Log.log" sorts first; other files are ordered by the date in their names
    private int compareFiles(File file1, File file2) {
        // Starting at -1 puts file1 first when it is "Log.log", including when both files are
        // named "Log.log".
        int i = -1;
        if (!"Log.log".equals(file1.getName())) {
            if ("Log.log".equals(file2.getName())) {
                i = 1;
            } else {
                String s = LogService.extractDate(file1.getName());
                String s1 = LogService.extractDate(file2.getName());

                try {
                    java.util.Date date = service.dateFormat.parse(s);
                    java.util.Date date1 = service.dateFormat.parse(s1);
                    // An earlier date for file1 gives -1. An equal or later date gives 1.
                    if (!date.before(date1)) {
                        i = 1;
                    }
                } catch (ParseException exception) {
                    // If either name does not parse as a date, the two files count as equal.
                    i = 0;
                }
            }
        }
        return i;
    }
}
