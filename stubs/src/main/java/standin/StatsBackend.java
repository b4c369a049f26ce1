/*
 * Stand-in for the statistics server (https://stats.example/sdk): keeps each record posted to it,
 * as sent, and answers 200; while a test has told it to refuse, it answers 503 and keeps nothing.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatsBackend {

    private static final List<String> records = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean refusing;

    /** The records received so far, in order, as sent. */
    public static List<String> records() {
        return records;
    }

    /** While on, every post is refused. */
    public static void refuse(boolean on) {
        refusing = on;
    }

    static void addTo(StandInServer s) throws IOException {
        s.route("stats.example", 443, "/sdk", ex -> {
            String record = StandInServer.body(ex);
            if (refusing) {
                StandInServer.reply(ex, 503, "");
                return;
            }
            records.add(record);
            StandInServer.reply(ex, 200, "");
        });
    }
}
