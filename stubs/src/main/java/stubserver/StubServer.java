// Part of the server stand-in: replaces the app's back-end servers in tests and in the Robolectric start;
// runs only on 127.0.0.1. One HTTP server that routes by Host and path to one handler per endpoint.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    /** The port of the last server: a new one takes it again, so clients that kept it still reach a server. */
    private static int lastPort;

    private StubServer() throws IOException {
        HttpServer bound;
        try {
            // Takes the previous server's port again, and falls back to any free port when that
            // one is still bound.
            bound = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), lastPort), 0);
        } catch (java.net.BindException e) {
            bound = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        }
        server = bound;
        lastPort = server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Binds 127.0.0.1 on the last server's port (a free one at first), registers every handler area and starts. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            ConfigHandlers.register(s);
            LoginHandlers.register(s);
            SkuHandlers.register(s);
            HomeTabsHandlers.register(s);
            ForumHandlers.register(s);
            MineHandlers.register(s);
            CourseHandlers.register(s);
            QbankBaseHandlers.register(s);
            QbankHandlers.register(s);
            LivingHandlers.register(s);
            RestHandlers.register(s);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Sends this JVM's plain HTTP(S) traffic (OkHttp, Retrofit, HttpURLConnection) through this server. */
    public void useAsProxy() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Routes {@code method path} on {@code host} (a plain name such as config.test.example) to {@code h}. */
    public void route(String host, String method, String path, Handler h) {
        routes.put(key(host, method, path), h);
    }

    private static String key(String host, String method, String path) {
        return host.toLowerCase(Locale.ROOT) + " " + method.toUpperCase(Locale.ROOT) + " " + path;
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = ex.getRequestURI();   // absolute-form when reached as a proxy, origin-form otherwise
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        host = stripPort(host == null ? "" : host).toLowerCase(Locale.ROOT);
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        Response res;
        try {
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                if (!e.getValue().isEmpty()) headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
            }
            String body = readAll(ex.getRequestBody());
            String ct = headers.get("content-type");
            Map<String, String> form = ct != null && ct.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")
                    ? parseParams(body) : new LinkedHashMap<String, String>();
            Request req = new Request(method, host, path, parseParams(uri.getRawQuery()), form, body, headers);
            Handler h = routes.get(key(host, method, path));
            if (h == null) {
                JsonObject o = new JsonObject();
                o.addProperty("state", -1);
                o.addProperty("stateInfo", "no route");
                res = Response.json(404, o);
            } else {
                res = h.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.text(500, "stub server error: " + e);
        }
        System.out.println("[stubserver] " + method + " " + host + " " + path + " " + res.status);
        byte[] out = res.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String stripPort(String host) {
        if (host.startsWith("[")) {
            int end = host.indexOf(']');
            return end > 0 ? host.substring(0, end + 1) : host;
        }
        int colon = host.indexOf(':');
        return colon >= 0 ? host.substring(0, colon) : host;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Parses a=1&b=2 (URL-encoded); the first value of a repeated name wins. */
    static Map<String, String> parseParams(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
            String v = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
            if (!m.containsKey(k)) m.put(k, v);
        }
        return m;
    }
}
