// Stand-in for an image bed (COS, OSS, GitHub, ...): a plain HTTP store on a free localhost port.
// A PUT of a file to a path keeps it (with the configured id and key as basic authorisation, when
// set) and answers its link; a GET of the path serves it back.
package stubs.bed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageBed {

    /** The kept files by path (e.g. "/img/a.png"). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final String id;
    private final String key;
    private HttpServer server;

    /** A bed that takes uploads authorised as id:key; with a blank id it takes any. */
    public ImageBed(String id, String key) {
        this.id = id;
        this.key = key;
    }

    public ImageBed start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The address an app's bed configuration points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        int code = 200;
        byte[] out;
        if ("PUT".equals(exchange.getRequestMethod())) {
            if (!authorised(exchange.getRequestHeaders().getFirst("Authorization"))) {
                code = 403;
                out = "{\"error\":\"AccessDenied\"}".getBytes(StandardCharsets.UTF_8);
            } else if (body.length == 0 || path.endsWith("/")) {
                code = 400;
                out = "{\"error\":\"EmptyFile\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                files.put(path, body);
                out = ("{\"link\":\"" + url() + path + "\"}").getBytes(StandardCharsets.UTF_8);
            }
        } else {
            out = files.get(path);
            if (out == null) {
                code = 404;
                out = new byte[0];
            }
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private boolean authorised(String header) {
        if (id == null || id.isEmpty()) return true;
        String expected = "Basic " + Base64.getEncoder()
                .encodeToString((id + ":" + key).getBytes(StandardCharsets.ISO_8859_1));
        return expected.equals(header);
    }
}
