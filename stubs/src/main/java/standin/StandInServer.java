/*
 * Stand-in for every backend that the code names (payment backend, order records, statistics,
 * community API, version check, ...), which cannot be reached here. JDK HttpServer, one per
 * address and port; the address is what the hosts file (-Djdk.net.hosts.file) maps the host to.
 * Each backend is a class of this package that adds its routes; replies come from the data files
 * under standin/ on the class path and from what the app sent.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    private final Map<InetSocketAddress, HttpServer> servers = new HashMap<>();

    /** Starts every backend. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        // each backend adds its routes here
        GameBackend.addTo(s);
        CommunityBackend.addTo(s);
        AdBackend.addTo(s);
        StatsBackend.addTo(s);
        SdkBackend.addTo(s);
        PayBackend.addTo(s);
        ImsiBackend.addTo(s);
        for (HttpServer server : s.servers.values()) {
            server.start();
        }
        return s;
    }

    public void stop() {
        for (HttpServer server : servers.values()) {
            server.stop(0);
        }
        servers.clear();
    }

    /** Serves path on the host and port that a URL of the code names; port 443 speaks TLS. */
    void route(String host, int port, String path, HttpHandler handler) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(host), port);
        HttpServer server = servers.get(address);
        if (server == null) {
            server = port == 443 ? https(address) : HttpServer.create(address, 0);
            servers.put(address, server);
        }
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                reply(exchange, 500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    private static HttpServer https(InetSocketAddress address) throws IOException {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(address, 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            return server;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Parameters of the query string and, for a form post, of the body. */
    static Map<String, String> params(HttpExchange exchange, String body) {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body, params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A data file under standin/ on the class path, as text. */
    static String data(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) {
                throw new IOException("no data file " + name);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A data file under standin/ as it stands, or 404 when there is none. */
    static void file(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            reply(exchange, in == null ? 404 : 200, in == null ? new byte[0] : in.readAllBytes());
        }
    }

    static void reply(HttpExchange exchange, int status, String text) throws IOException {
        reply(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
