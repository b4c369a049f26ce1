/*
 * Reads an InputStream line by line on its own thread until the stream ends. Each line is added to
 * the supplied list when one is given. With the two-argument constructor the list is null, so the
 * lines are read and thrown away.
 */
package com.valnetec.iap.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

final class LogStreamReader extends Thread {
    final LogService service;
    InputStream stream;
    List lines;

    LogStreamReader(LogService logservice, InputStream inputstream) {
        super();
        service = logservice;
        stream = inputstream;
    }

    LogStreamReader(LogService logservice, InputStream inputstream, List list) {
        super();
        service = logservice;
        stream = inputstream;
        lines = list;
    }

    @Override
    public final void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            while (true) {
                String line = reader.readLine();
                // A null line means end of stream, which ends the thread.
                if (line == null) {
                    break;
                }
                if (lines != null) {
                    lines.add(line);
                }
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }
}
