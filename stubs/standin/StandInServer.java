package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the SDK's servers (ZendaNix API, statistics, the channel's sign-in, billing and
 * crash upload, the H5 pages and the update APK): one small JDK HTTP server on 127.0.0.1 whose
 * answers are computed from each request. Its base URL is the system property
 * {@code zendanix.server}, from which the code derives every server address: {@link #start()}
 * binds the port that property names, or a free port that it then writes into the property.
 * Each area's endpoints are in a class of this package that registers them in {@link #start()}.
 */
public final class StandInServer {

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            URI uri = exchange.getRequestURI();
            path = uri.getPath();
            query = form(uri.getRawQuery());
            for (String name : exchange.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
            }
            body = readAll(exchange.getRequestBody());
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** An answer: status, content type and body; extra headers may be added. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply text(int status, String contentType, String body) {
            return new Reply(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static HttpServer server;
    private static String baseUrl;

    private StandInServer() {
    }

    /** Starts the server once and returns its base URL, which is also {@code zendanix.server}. */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        String configured = System.getProperty("zendanix.server");
        int port = configured == null || configured.isEmpty() ? 0 : URI.create(configured).getPort();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("zendanix.server", baseUrl);
        // each area's endpoints, one line an area
        ChannelApi.install();
        TjApi.install();
        UpdateApk.install();
        ZendaNixApi.install();
        PayJudge.install();
        AccountPages.install();
        server.start();
        return baseUrl;
    }

    /** Serves every path that starts with prefix (the longest prefix wins, as the JDK server does). */
    public static void route(String prefix, Handler handler) {
        server.createContext(prefix, exchange -> {
            try {
                Reply reply = handler.handle(new Request(exchange));
                send(exchange, reply);
            } catch (Throwable e) {
                e.printStackTrace();
                send(exchange, Reply.text(500, "text/plain", String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        boolean empty = reply.body == null || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    /** Parses a=b&c=d (URL-encoded) into a map; null or "" gives an empty map. */
    public static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
