/*
 * Stand-in for the game's own servers: order records (orders.example:30017), the version check
 * (update.example) and the recharge-activity dialog's notice and phone-number claim
 * (event.example). Orders and claims are kept in memory; the newest version and the notice come
 * from the data files standin/version.json and standin/notice.json.
 */
package standin;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBackend {

    private static final List<String> orders = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> claims = Collections.synchronizedSet(new HashSet<>());

    /** The order records received so far, in order, as sent. */
    public static List<String> orders() {
        return orders;
    }

    static void addTo(StandInServer s) throws IOException {
        GameBackend b = new GameBackend();
        s.route("orders.example", 30017, "/record_order", ex -> {
            String order = StandInServer.body(ex);
            try {
                new JSONObject(order).getString("order_id");
                orders.add(order);
                StandInServer.reply(ex, 200, "{\"result\":\"0\"}");
            } catch (JSONException e) {
                StandInServer.reply(ex, 200, "{\"result\":\"1\"}");
            }
        });
        s.route("update.example", 80, "/version", ex ->
                StandInServer.reply(ex, 200, StandInServer.data("version.json")));
        s.route("event.example", 80, "/notice", ex -> {
            Map<String, String> p = StandInServer.params(ex, StandInServer.body(ex));
            StandInServer.reply(ex, 200, b.notice(p.get("appid")));
        });
        s.route("event.example", 80, "/claim", ex -> {
            Map<String, String> p = StandInServer.params(ex, StandInServer.body(ex));
            StandInServer.reply(ex, 200, "{\"code\":\"" + b.claim(p) + "\"}");
        });
    }

    /** {code, data}: the notice with its texts URL-encoded; code "2" without an app id. */
    private String notice(String appId) throws IOException {
        if (appId == null || appId.isEmpty()) {
            return "{\"code\":\"2\"}";
        }
        try {
            JSONObject notice = new JSONObject(StandInServer.data("notice.json"));
            JSONObject data = new JSONObject();
            for (Iterator<String> keys = notice.keys(); keys.hasNext();) {
                String key = keys.next();
                data.put(key, URLEncoder.encode(notice.getString(key), StandardCharsets.UTF_8));
            }
            return new JSONObject().put("code", "0").put("data", data.toString()).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** "0" claimed, "1" this phone or device has claimed already, "2" not a mobile number. */
    private String claim(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return "2";
        }
        String app = p.get("appid") + "/";
        if (claims.contains(app + phone) || claims.contains(app + p.get("dvid"))) {
            return "1";
        }
        claims.add(app + phone);
        claims.add(app + p.get("dvid"));
        return "0";
    }
}
