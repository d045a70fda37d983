// The blog's attachments through the KAT plugin: the multipart upload at action/kat-upload (with or
// without index.php/), the list, and the clean-up of files that no text on the blog links to.
package stubs.blog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import stubs.server.StandInServer;

public class Media {

    /** One uploaded file: its record as the app reads it, and its bytes. */
    public static final class File {
        public final Map<String, Object> record;
        public final byte[] bytes;

        File(Map<String, Object> record, byte[] bytes) {
            this.record = record;
            this.bytes = bytes;
        }
    }

    public final List<File> files = new CopyOnWriteArrayList<>();
    /** Where the blog's texts come from (notes, dynamics, comments): a file they link to is attached. */
    public final List<Supplier<Collection<String>>> texts = new CopyOnWriteArrayList<>();

    private final BlogServer server;
    private int next = 1;

    public Media(BlogServer server) {
        this.server = server;
        server.onPath("/action/kat-upload", this::upload);
        server.onPath("/index.php/action/kat-upload", this::upload);
        server.on("kat_media_drag", this::list);
        server.on("kat_media_clean", this::clean);
    }

    private synchronized Object upload(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Map<String, Part> parts = Part.parse((byte[]) body.get("bytes"), String.valueOf(body.get("type")));
        Part token = parts.get("token");
        server.user(BlogServer.map("token", token == null ? "" : token.text()));
        Part file = parts.get("file");
        if (file == null || file.filename == null || file.bytes.length == 0) throw new StandInServer.Fail(400, "没有上传文件");
        int now = StandInServer.now();
        int mid = next++;
        String path = "/usr/uploads/" + mid + "/" + file.filename;
        Map<String, Object> record = BlogServer.map("mid", mid, "name", file.filename,
                "link", server.url() + path.substring(1), "path", path,
                "mime", file.type == null ? "application/octet-stream" : file.type,
                "length", file.bytes.length, "created", now, "modified", now);
        files.add(new File(record, file.bytes));
        return record;
    }

    private Object list(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        List<Object> newest = new ArrayList<>();
        for (int i = files.size() - 1; i >= 0; i--) newest.add(files.get(i).record);
        return page(newest, StandInServer.integer(data, "offset"), StandInServer.integer(data, "length"));
    }

    private synchronized Object clean(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        StringBuilder all = new StringBuilder();
        for (Supplier<Collection<String>> source : texts) for (String text : source.get()) all.append(text).append('\n');
        files.removeIf(file -> !all.toString().contains(String.valueOf(file.record.get("link"))));
        return true;
    }

    /** The slice of a list that offset and length ask for (all of it for length 0). */
    static List<Object> page(List<Object> list, int offset, int length) {
        int from = Math.min(Math.max(offset, 0), list.size());
        int to = length > 0 ? Math.min(from + length, list.size()) : list.size();
        return new ArrayList<>(list.subList(from, to));
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String filename;
        String type;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        static Map<String, Part> parse(byte[] body, String contentType) {
            Map<String, Part> parts = new java.util.LinkedHashMap<>();
            int at = contentType.indexOf("boundary=");
            if (at < 0) return parts;
            byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "").trim())
                    .getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headStart = start + boundary.length + 2;
                int end = indexOf(body, boundary, headStart);
                if (end < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                if (headEnd < 0 || headEnd > end) break;
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                Part part = new Part();
                String name = null;
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition")) {
                        name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.type = line.substring(13).trim();
                    }
                }
                part.bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, end - 2);
                if (name != null) parts.put(name, part);
                start = end;
            }
            return parts;
        }

        /**
         * Only a value in double quotes that follows "; " exactly is read here.
         * Multipart/form-data also allows an unquoted value or other spacing, which the PHP server
         * behind the blog parses. In this stub such a part loses its name or filename, and a part
         * without a name is dropped.
         */
        private static String attribute(String line, String key) {
            int at = line.indexOf("; " + key + "=\"");
            if (at < 0) return null;
            int from = at + key.length() + 4;
            return line.substring(from, line.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
