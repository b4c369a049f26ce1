/*
 * Stand-in for the video-ad SDK's server (http://ads.example/videoad/): track registers a placement
 * and makes its track id, list answers the ad list of standin/ads.json to a known track id, video/
 * serves the videos under standin/video/.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class AdBackend {
    private static final String HOST = "ads.example";
    private static final String VIDEO = "/videoad/video/";
    private final Set<String> tracks = ConcurrentHashMap.newKeySet();

    static void addTo(StandInServer server) throws IOException {
        AdBackend backend = new AdBackend();
        server.route(HOST, 80, "/videoad/track", exchange -> json(exchange, backend::track));
        server.route(HOST, 80, "/videoad/list", exchange -> json(exchange, backend::ads));
        server.route(HOST, 80, VIDEO, AdBackend::video);
    }

    private interface JsonHandler {
        void handle(HttpExchange exchange) throws IOException, JSONException;
    }

    private static void json(HttpExchange exchange, JsonHandler handler) throws IOException {
        try {
            handler.handle(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void track(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> params = StandInServer.params(exchange, StandInServer.body(exchange));
        JSONObject reply = new JSONObject();
        if (params.getOrDefault("app_id", "").isEmpty() || params.getOrDefault("placement_id", "").isEmpty()) {
            reply.put("status", 0).put("message", "app_id and placement_id are needed");
        } else {
            String track = UUID.randomUUID().toString();
            tracks.add(track);
            reply.put("status", 1).put("track_id", track).put("interval", list().getInt("interval"));
        }
        StandInServer.reply(exchange, 200, reply.toString());
    }

    private void ads(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> params = StandInServer.params(exchange, StandInServer.body(exchange));
        JSONObject reply = new JSONObject();
        if (!tracks.contains(params.get("track_id"))) {
            reply.put("status", 2).put("message", "unknown track id");
        } else {
            reply.put("status", 1).put("message", "ok").put("ads", list().getJSONArray("ads"));
        }
        StandInServer.reply(exchange, 200, reply.toString());
    }

    private static JSONObject list() throws IOException, JSONException {
        return new JSONObject(StandInServer.data("ads.json"));
    }

    private static void video(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(VIDEO.length());
        StandInServer.file(exchange, "video/" + name.replace("/", ""));
    }
}
