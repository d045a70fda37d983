// Base of the server stand-ins (the app's cloud server, a blog with the KAT plugin): a small HTTP
// server on a free localhost port that takes one POST a call, a JSON body {method, args, ...}, and
// answers {result} or {error: {code, message}}. Each area registers its methods as handlers. A GET
// serves the file download() gives for its path.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** One method: gets the whole request body and its args, answers the result or throws Fail. */
    public interface Handler {
        Object handle(Map<String, Object> body, List<Object> args) throws Fail;
    }

    /** An error answer, as the real server would give it. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, Handler> paths = new ConcurrentHashMap<>();
    private HttpServer server;

    public void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** A handler for a raw POST to a path (e.g. a multipart upload); body holds "bytes" and "type". */
    public void onPath(String path, Handler handler) {
        paths.put(path, handler);
    }

    /** A file a GET serves: its content type and bytes. */
    public record Download(String type, byte[] bytes) {
    }

    /** The file at that path, or null (none here). */
    protected Download download(String path) {
        return null;
    }

    public StandInServer start() {
        return start(0);
    }

    /** Starts on that localhost port (0: any free one). */
    public synchronized StandInServer start(int port) {
        if (server != null) return this;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    /** A free localhost port, for a server the caller starts later. */
    public static int freePort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** host:port, as typed in the app's login wizard. */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public String url() {
        return "http://" + host() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            Download file = download(exchange.getRequestURI().getPath());
            if (file != null) exchange.getResponseHeaders().set("Content-Type", file.type());
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.bytes().length);
            try (OutputStream stream = exchange.getResponseBody()) {
                if (file != null) stream.write(file.bytes());
            }
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            byte[] bytes = read(exchange.getRequestBody());
            Handler path = paths.get(exchange.getRequestURI().getPath());
            Object result;
            if (path != null) {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("bytes", bytes);
                body.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
                result = path.handle(body, new ArrayList<>());
            } else {
                Map<String, Object> body = GSON.fromJson(new String(bytes, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, Object>>() {}.getType());
                Object method = body.get("method");
                Handler handler = handlers.get(String.valueOf(method));
                if (handler == null) throw new Fail(404, "未知的方法 " + method);
                Object args = body.get("args");
                result = handler.handle(body, args instanceof List ? (List<Object>) args : new ArrayList<>());
            }
            reply.put("result", result);
        } catch (Fail fail) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", fail.code);
            error.put("message", fail.getMessage());
            reply.put("error", error);
        } catch (RuntimeException e) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", 500);
            error.put("message", String.valueOf(e));
            reply.put("error", error);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The payload of a call: args[0] as a map (empty when it isn't one). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> payload(List<Object> args) {
        if (!args.isEmpty() && args.get(0) instanceof Map) return (Map<String, Object>) args.get(0);
        return new LinkedHashMap<>();
    }

    public static String string(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static int integer(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Epoch seconds. */
    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
