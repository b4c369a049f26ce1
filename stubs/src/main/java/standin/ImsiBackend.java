/*
 * Stand-in for the IMSI lookup (https://www.soimsi.com/mobiles), which the payment SDK asks for the
 * SIM's province when the ICCID gives none: the form's "ip" is the IMSI; the reply is the province,
 * city and carrier (yid) of the longest IMSI prefix in standin/imsi.txt, URL-encoded, with status
 * true, or status false for an IMSI that the file does not hold.
 */
package standin;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

class ImsiBackend {

    static void addTo(StandInServer s) throws IOException {
        s.route("www.soimsi.com", 443, "/mobiles", ex -> {
            String imsi = StandInServer.params(ex, StandInServer.body(ex)).getOrDefault("ip", "");
            StandInServer.reply(ex, 200, lookup(imsi));
        });
    }

    /** Each line of imsi.txt: prefix, province, city, carrier (blank-separated); # starts a comment. */
    private static String lookup(String imsi) throws IOException {
        String[] best = null;
        for (String line : StandInServer.data("imsi.txt").split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 4 && !f[0].startsWith("#") && imsi.startsWith(f[0])
                    && (best == null || f[0].length() > best[0].length())) {
                best = f;
            }
        }
        try {
            JSONObject reply = new JSONObject().put("status", best != null);
            if (best != null) {
                reply.put("prov", encode(best[1])).put("city", encode(best[2])).put("yid", encode(best[3]));
            }
            return reply.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
