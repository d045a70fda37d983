// The blog's notes (posts and pages), categories and tags through the KAT plugin: list with
// filters and paging, fetch, write, delete, the word-count statistic and the custom-field form of
// each kind of note.
package stubs.blog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInServer;

public class Notes {

    /** Every note: nid, uid, title, content, type, slug, code, meta, tags, order, envoy, status, ... */
    public final List<Map<String, Object>> notes = new CopyOnWriteArrayList<>();

    /** The categories: mid, name, rely, order. */
    public final List<Map<String, Object>> categories = new CopyOnWriteArrayList<>();

    /** The custom fields each kind of note offers: name to type. */
    public final Map<String, Map<String, Object>> fields = new LinkedHashMap<>();

    private final BlogServer server;
    private int nextNid = 1;

    public Notes(BlogServer server) {
        this.server = server;
        categories.add(BlogServer.map("mid", 1, "name", "默认分类", "rely", 0, "order", 0));
        fields.put("post", BlogServer.map("thumb", "str", "views", "int"));
        fields.put("page", BlogServer.map("banner", "str"));
        server.on("kat_note_drag", this::drag);
        server.on("kat_note_pull", this::pull);
        server.on("kat_note_push", this::push);
        server.on("kat_note_roll", this::roll);
        server.on("kat_meta_drag", this::metas);
        server.on("kat_stat_pull", this::stat);
        server.on("kat_note_extra", this::extra);
    }

    /** Adds a category to the blog. */
    public synchronized Map<String, Object> category(String name) {
        Map<String, Object> meta = BlogServer.map("mid", categories.size() + 1, "name", name, "rely", 0,
                "order", categories.size());
        categories.add(meta);
        return meta;
    }

    private Map<String, Object> find(int nid, String type) {
        for (Map<String, Object> note : notes) {
            if (note.get("nid").equals(nid) && note.get("type").equals(type)) return note;
        }
        return null;
    }

    private String categoryName(int mid) {
        for (Map<String, Object> meta : categories) if (meta.get("mid").equals(mid)) return (String) meta.get("name");
        return "";
    }

    /** A note as the app reads it: with its category's name and its address on the blog. */
    private Map<String, Object> visible(Map<String, Object> note) {
        Map<String, Object> copy = new LinkedHashMap<>(note);
        copy.put("category", categoryName(StandInServer.integer(note, "meta")));
        copy.put("permalink", "page".equals(note.get("type"))
                ? server.url() + StandInServer.string(note, "slug") + ".html"
                : server.url() + "archives/" + note.get("nid") + "/");
        return copy;
    }

    private Object drag(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        String type = StandInServer.string(data, "type");
        String status = StandInServer.string(data, "status");
        String search = StandInServer.string(data, "search").toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> note : notes) {
            String state = StandInServer.string(note, "status");
            boolean kind = "draft".equals(status) ? "draft".equals(state)
                    : note.get("type").equals(type) && ("allow".equals(status) ? !"draft".equals(state) : state.equals(status));
            if (!kind) continue;
            if (data.get("meta") != null && StandInServer.integer(note, "meta") != StandInServer.integer(data, "meta")) continue;
            if (!search.isEmpty() && !(StandInServer.string(note, "title") + "\n" + StandInServer.string(note, "content")
                    + "\n" + StandInServer.string(note, "tags")).toLowerCase().contains(search)) continue;
            found.add(note);
        }
        Comparator<Map<String, Object>> order = Comparator.comparing(note -> StandInServer.integer(note, "order"));
        found.sort(order.thenComparing(note -> StandInServer.integer(note, "created"))
                .thenComparing(note -> StandInServer.integer(note, "nid")).reversed());
        List<Object> visible = new ArrayList<>();
        for (Map<String, Object> note : found) visible.add(visible(note));
        return Media.page(visible, StandInServer.integer(data, "offset"), StandInServer.integer(data, "length"));
    }

    private Object pull(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        Map<String, Object> note = find(StandInServer.integer(data, "nid"), StandInServer.string(data, "type"));
        if (note == null) throw new StandInServer.Fail(404, "没有找到此笔记");
        return visible(note);
    }

    private synchronized Object push(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        String type = "page".equals(StandInServer.string(data, "type")) ? "page" : "post";
        String title = StandInServer.string(data, "title").trim();
        if (title.isEmpty()) throw new StandInServer.Fail(400, "标题不能为空");
        int nid = StandInServer.integer(data, "nid");
        int now = StandInServer.now();
        Map<String, Object> note = nid > 0 ? find(nid, type) : null;
        if (note == null) {
            if (nid > 0) throw new StandInServer.Fail(404, "没有找到此笔记");
            note = BlogServer.map("nid", nextNid++, "uid", user.get("uid"), "type", type, "created", now);
            notes.add(note);
        }
        note.put("title", title);
        note.put("content", StandInServer.string(data, "content"));
        String slug = StandInServer.string(data, "slug");
        note.put("slug", slug.isEmpty() ? String.valueOf(note.get("nid")) : slug);
        note.put("status", StandInServer.string(data, "status").isEmpty() ? "open" : StandInServer.string(data, "status"));
        note.put("code", StandInServer.string(data, "code"));
        if ("post".equals(type)) {
            int meta = StandInServer.integer(data, "meta");
            note.put("meta", categoryName(meta).isEmpty() ? 1 : meta);
            note.put("tags", StandInServer.string(data, "tags"));
        } else {
            note.put("order", StandInServer.integer(data, "order"));
            note.put("envoy", StandInServer.string(data, "envoy"));
        }
        note.put("allowPing", StandInServer.integer(data, "allowPing"));
        note.put("allowDisc", StandInServer.integer(data, "allowDisc"));
        if (data.get("extras") instanceof List) note.put("extras", data.get("extras"));
        note.put("modified", now);
        return BlogServer.map("nid", note.get("nid"), "created", note.get("created"), "modified", now);
    }

    private synchronized Object roll(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        Map<String, Object> note = find(StandInServer.integer(data, "nid"), StandInServer.string(data, "type"));
        return note != null && notes.remove(note);
    }

    /** Categories, or with type "tag" the tags the notes carry (each with its note count). */
    private Object metas(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        List<Object> list = new ArrayList<>();
        if ("tag".equals(StandInServer.string(data, "type"))) {
            Map<String, Integer> tags = new LinkedHashMap<>();
            for (Map<String, Object> note : notes) {
                for (String tag : StandInServer.string(note, "tags").split(",")) {
                    if (!tag.trim().isEmpty()) tags.merge(tag.trim(), 1, Integer::sum);
                }
            }
            int mid = 0;
            for (Map.Entry<String, Integer> tag : tags.entrySet()) {
                list.add(BlogServer.map("mid", --mid, "name", tag.getKey(), "rely", 0, "order", 0, "count", tag.getValue()));
            }
        } else {
            for (Map<String, Object> meta : categories) {
                int count = 0;
                for (Map<String, Object> note : notes) if (meta.get("mid").equals(note.get("meta"))) count++;
                Map<String, Object> copy = new LinkedHashMap<>(meta);
                copy.put("count", count);
                list.add(copy);
            }
        }
        return Media.page(list, StandInServer.integer(data, "offset"), StandInServer.integer(data, "length"));
    }

    /** How much the blog's notes hold: the characters of their titles and contents. */
    private Object stat(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        int creative = 0;
        for (Map<String, Object> note : notes) {
            creative += StandInServer.string(note, "title").length() + StandInServer.string(note, "content").length();
        }
        return BlogServer.map("creative", creative);
    }

    /** The custom-field form of a kind of note: one labelled input per field, typed by "t". */
    private Object extra(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        String type = StandInServer.string(StandInServer.payload(args), "type");
        Map<String, Object> form = fields.get(type);
        if (form == null) throw new StandInServer.Fail(404, "没有此类笔记的自定义字段");
        StringBuilder html = new StringBuilder();
        Set<String> names = new LinkedHashSet<>(form.keySet());
        for (String name : names) {
            html.append("<ul class=\"typecho-option\" id=\"").append(name).append("-layout\"><li>")
                    .append("<label class=\"typecho-label\" for=\"").append(name).append("\">").append(name).append("</label>")
                    .append("<input name=\"").append(name).append("\" t=\"").append(form.get(name))
                    .append("\" type=\"text\" class=\"text\" value=\"\"/></li></ul>");
        }
        return html.toString();
    }
}
