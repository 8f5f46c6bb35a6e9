package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in helper, not part of the app: a small HTTP server on 127.0.0.1 (a free port) that the
 * stand-ins for the outside services (geocoding, what3words, routing) run on.
 */
public abstract class StandInServer implements HttpHandler {
    private HttpServer server;

    /** Starts the server and returns its address, e.g. "http://127.0.0.1:41234". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = answer(exchange.getRequestURI().getRawPath(), exchange.getRequestURI().getRawQuery());
            if (body == null) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON answer for a request, or null for an unknown path. */
    protected abstract String answer(String path, String query);

    /** All values of a query parameter, decoded. */
    protected static List<String> params(String query, String name) {
        List<String> values = new ArrayList<>();
        if (query != null) {
            for (String part : query.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).equals(name)) {
                    values.add(URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    protected static String param(String query, String name) {
        List<String> values = params(query, name);
        return values.isEmpty() ? null : values.get(0);
    }

    /**
     * Only double quotes and backslashes get a backslash in front; every other character, control
     * characters included, is copied unchanged, so the result is valid JSON only for text without
     * control characters.
     */
    protected static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }
}
