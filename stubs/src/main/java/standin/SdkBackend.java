/*
 * Stand-in for the payment SDK's backend (the cc-core ServerIp, http://sdk.pay.example/api/sdk/*):
 * keeps every form posted to it by endpoint; /syncSdkInfo answers the app's SDK type and switch
 * interval (seconds) from standin/sdk/apps.json, /requestEvent the requested events of
 * standin/sdk/events.json, event 0001 with the md5 of the custom theme that /theme/customtheme.co
 * serves (a zip holding an empty skin jar, customtheme.jar).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkBackend {

    private static final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

    /** The forms posted so far to an endpoint (e.g. "upload"), in order. */
    public static List<Map<String, String>> received(String endpoint) {
        return received.computeIfAbsent(endpoint, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public static void clear() {
        received.clear();
    }

    static void addTo(StandInServer s) throws IOException {
        byte[] theme = theme();
        s.route("sdk.pay.example", 80, "/theme/customtheme.co", ex -> {
            ex.sendResponseHeaders(200, theme.length);
            ex.getResponseBody().write(theme);
        });
        s.route("sdk.pay.example", 80, "/api/sdk/", ex -> {
            String path = ex.getRequestURI().getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> form = StandInServer.params(ex, StandInServer.body(ex));
            received(endpoint).add(form);
            try {
                if (endpoint.equals("syncSdkInfo")) {
                    JSONObject apps = new JSONObject(StandInServer.data("sdk/apps.json"));
                    String appId = new JSONObject(form.getOrDefault("appinfo", "{}")).optString("app_id");
                    StandInServer.reply(ex, apps.has(appId) ? 200 : 404, apps.optString(appId, ""));
                } else if (endpoint.equals("requestEvent")) {
                    StandInServer.reply(ex, 200, events(form.getOrDefault("eid", ""), theme).toString());
                } else {
                    StandInServer.reply(ex, 200, "{}");
                }
            } catch (JSONException e) {
                StandInServer.reply(ex, 400, String.valueOf(e));
            }
        });
    }

    /** The requested events ("[0001, 0002]") that events.json holds, as {eid, body}. */
    private static JSONArray events(String ids, byte[] theme) throws IOException, JSONException {
        JSONObject all = new JSONObject(StandInServer.data("sdk/events.json"));
        JSONArray events = new JSONArray();
        for (String id : ids.replaceAll("[\\[\\] ]", "").split(",")) {
            JSONObject body = all.optJSONObject(id);
            if (body != null) {
                if (id.equals("0001")) {
                    body.put("md5", md5(theme));
                }
                events.put(new JSONObject().put("eid", id).put("body", body.toString()));
            }
        }
        return events;
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The custom theme: a zip with the skin jar customtheme.jar, here a jar of no classes. */
    private static byte[] theme() throws IOException {
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        new JarOutputStream(jar, new Manifest()).close();
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("customtheme.jar"));
            out.write(jar.toByteArray());
        }
        return zip.toByteArray();
    }
}
