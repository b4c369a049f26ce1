/*
 * Stand-in for the community SDK's API server (the online server of NetUtils, api.example:80; the
 * sandbox server that the server-mode dialog switches to, sandbox.example, has the same address).
 * Lists, switches, guide and service data come from the data files under standin/community/;
 * replies are {"res": code, "dtl": text, "data": ...}, res 0 on success. It keeps the user's
 * points (starting from score.json): a claimed gift costs its points, a promoted game installed
 * earns its points once. A promoted game's download is a minimal package under its package name
 * (built by aapt, stubs/pom.xml). Notices are paged by the last id the client holds; 203 ends the list.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityBackend {

    private static final String HOST = "api.example";
    /** Notices a page holds; the client pages on while it holds more than 20. */
    private static final int PAGE = 25;
    private static final Map<String, Map<String, String>> received = Collections.synchronizedMap(new HashMap<>());

    private long points;
    private final Set<String> credited = new HashSet<>();

    /** The parameters of the last request to a path (e.g. "/gift"). */
    public static Map<String, String> lastRequest(String path) {
        return received.get(path);
    }

    static void addTo(StandInServer s) throws IOException {
        CommunityBackend b = new CommunityBackend();
        b.points = Long.parseLong(json("score.json").optString("integral"));
        for (String file : new String[] {"switch", "cross", "strategy", "service"}) {
            s.route(HOST, 80, "/" + file, ex -> b.answer(ex, p -> ok(json(file + ".json"))));
        }
        s.route(HOST, 80, "/alert", ex -> b.answer(ex, b::alert));
        s.route(HOST, 80, "/announcement", ex -> b.answer(ex, CommunityBackend::notices));
        s.route(HOST, 80, "/cross/down", ex -> b.answer(ex, p -> game(p.get("gpackage")) == null
                ? envelope(201, "unknown game", new JSONObject()) : ok(new JSONObject())));
        s.route(HOST, 80, "/gift", ex -> b.answer(ex, p -> ok(b.withPoints("gift.json"))));
        s.route(HOST, 80, "/score", ex -> b.answer(ex, p -> ok(b.withPoints("score.json"))));
        s.route(HOST, 80, "/gift/get", ex -> b.answer(ex, b::claim));
        s.route(HOST, 80, "/score/get", ex -> b.answer(ex, b::credit));
        s.route(HOST, 80, "/down/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/down/".length());
            JSONObject game = name.endsWith(".apk") ? game(name.substring(0, name.length() - 4)) : null;
            if (game == null) {
                StandInServer.reply(ex, 404, "");
            } else {
                StandInServer.file(ex, "community/" + game.optString("gpackage") + ".apk");
            }
        });
    }

    private interface Api {
        String reply(Map<String, String> params) throws IOException, JSONException;
    }

    private void answer(HttpExchange ex, Api api) throws IOException {
        Map<String, String> p = StandInServer.params(ex, StandInServer.body(ex));
        received.put(ex.getRequestURI().getPath(), p);
        String reply;
        try {
            synchronized (this) {
                reply = api.reply(p);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StandInServer.reply(ex, 200, reply);
    }

    /** Red dots: newer notices than anid (and since the time "new"), newer events than "in", a gift the points reach. */
    private String alert(Map<String, String> p) throws IOException, JSONException {
        JSONArray notices = new JSONArray(StandInServer.data("community/announcement.json"));
        long newestId = 0;
        long newestTime = 0;
        for (int i = 0; i < notices.length(); i++) {
            newestId = Math.max(newestId, notices.getJSONObject(i).getLong("annid"));
            newestTime = Math.max(newestTime, notices.getJSONObject(i).getLong("time"));
        }
        long newestEvent = 0;
        JSONArray events = json("score.json").getJSONArray("inactivity");
        for (int i = 0; i < events.length(); i++) {
            newestEvent = Math.max(newestEvent, events.getJSONObject(i).getLong("avid"));
        }
        boolean gift = false;
        JSONObject gifts = json("gift.json");
        for (String list : new String[] {"special", "ordinary"}) {
            JSONArray a = gifts.getJSONArray(list);
            for (int i = 0; i < a.length(); i++) {
                gift |= "0".equals(a.getJSONObject(i).getString("rest"))
                        && a.getJSONObject(i).getLong("needintegral") <= points;
            }
        }
        JSONObject data = new JSONObject();
        data.put("anst", flag(newestId > number(p.get("anid"))));
        data.put("nest", flag(newestTime > number(p.get("new"))));
        data.put("inst", flag(newestEvent > number(p.get("in"))));
        data.put("gift", flag(gift));
        return ok(data);
    }

    /** A page of notices, newest first: from the top for anid 0, else those older than anid. */
    private static String notices(Map<String, String> p) throws IOException, JSONException {
        JSONArray all = new JSONArray(StandInServer.data("community/announcement.json"));
        long after = number(p.get("anid"));
        JSONArray page = new JSONArray();
        for (int i = 0; i < all.length() && page.length() < PAGE; i++) {
            if (after == 0 || all.getJSONObject(i).getLong("annid") < after) {
                page.put(all.getJSONObject(i));
            }
        }
        return page.length() == 0 ? envelope(203, "no more notices", new JSONArray()) : ok(page);
    }

    /** Claims a gift of the gift or points list: its points are taken from the user's. */
    private String claim(Map<String, String> p) throws IOException, JSONException {
        JSONObject gift = find(json("gift.json"), "special", "giftid", p.get("giftid"));
        if (gift == null) {
            gift = find(json("gift.json"), "ordinary", "giftid", p.get("giftid"));
        }
        if (gift == null) {
            gift = find(json("score.json"), "special", "giftid", p.get("giftid"));
        }
        if (gift == null) {
            return envelope(201, "unknown gift", new JSONObject());
        }
        long cost = gift.getLong("needintegral");
        if (cost > points) {
            return envelope(206, "not enough points", new JSONObject());
        }
        points -= cost;
        JSONObject data = new JSONObject();
        data.put("integral", points);
        data.put("cnt", cost);
        return ok(data);
    }

    /** Credits the points of an installed promoted game, once per game. */
    private String credit(Map<String, String> p) throws IOException, JSONException {
        String pkg = p.get("gpackage");
        JSONObject game = game(pkg);
        if (game == null || !credited.add(pkg)) {
            return envelope(201, "no points for this game", new JSONObject());
        }
        long earned = game.has("integretio") ? game.getLong("integretio") : json("cross.json").getLong("inbase");
        points += earned;
        JSONObject data = new JSONObject();
        data.put("tointegral", points);
        data.put("integral", earned);
        return ok(data);
    }

    /** The promoted game with this package (or this name), from the points list first, then the cross list. */
    private static JSONObject game(String key) throws IOException {
        JSONObject score = json("score.json");
        JSONObject cross = json("cross.json");
        for (String field : new String[] {"gpackage", "gname"}) {
            JSONObject g = find(score, "gdownload", field, key);
            if (g == null) {
                g = find(cross, "special", field, key);
            }
            if (g == null) {
                g = find(cross, "ordinary", field, key);
            }
            if (g != null) {
                return g;
            }
        }
        return null;
    }

    private JSONObject withPoints(String file) throws IOException, JSONException {
        return json(file).put("integral", String.valueOf(points));
    }

    private static JSONObject find(JSONObject in, String list, String field, String value) {
        JSONArray a = in.optJSONArray(list);
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i).optString(field).equals(value)) {
                return a.optJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject json(String file) throws IOException {
        try {
            return new JSONObject(StandInServer.data("community/" + file));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static String ok(Object data) throws JSONException {
        return envelope(0, "", data);
    }

    private static String envelope(int res, String dtl, Object data) throws JSONException {
        return new JSONObject().put("res", res).put("dtl", dtl).put("data", data).toString();
    }
}
