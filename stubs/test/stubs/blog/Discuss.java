// The blog's comments through the KAT plugin: list (all, or one note's), re-mark (open, close or
// spam), delete, and reply as the signed-in account.
package stubs.blog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInServer;

public class Discuss {

    private static final List<String> STATUSES = List.of("open", "close", "spam");

    /** Every comment: did, nid, attach (post or page), uid, author, mail, site, message, status, rely, title, ... */
    public final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();

    private final BlogServer server;
    private int next = 1;

    public Discuss(BlogServer server) {
        this.server = server;
        server.on("kat_discuss_drag", this::list);
        server.on("kat_discuss_mark", this::mark);
        server.on("kat_discuss_roll", this::roll);
        server.on("kat_discuss_push", this::push);
        server.media.texts.add(this::messages);
    }

    /** A comment left on a note of the blog (uid 0 for a visitor). */
    public synchronized Map<String, Object> add(int nid, String attach, String title, int rely, int uid,
                                                String author, String mail, String message, String status) {
        int now = StandInServer.now();
        Map<String, Object> comment = BlogServer.map("did", next++, "nid", nid, "attach", attach, "uid", uid,
                "author", author, "mail", mail, "site", "", "message", message, "status", status,
                "agent", "", "address", "127.0.0.1", "rely", rely, "title", title, "created", now, "modified", now);
        comments.add(comment);
        return comment;
    }

    private Collection<String> messages() {
        List<String> list = new ArrayList<>();
        for (Map<String, Object> comment : comments) list.add(String.valueOf(comment.get("message")));
        return list;
    }

    private Object list(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        int nid = StandInServer.integer(data, "nid");
        String attach = StandInServer.string(data, "attach");
        String status = data.get("status") == null ? "" : StandInServer.string(data, "status");
        List<Object> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, Object> comment = comments.get(i);
            if (nid > 0 && !comment.get("nid").equals(nid)) continue;
            if (!attach.isEmpty() && !attach.equals(comment.get("attach"))) continue;
            if (!status.isEmpty() && !status.equals(comment.get("status"))) continue;
            list.add(comment);
        }
        return Media.page(list, StandInServer.integer(data, "offset"), StandInServer.integer(data, "length"));
    }

    private synchronized Object mark(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        String status = StandInServer.string(data, "status");
        if (!STATUSES.contains(status)) throw new StandInServer.Fail(400, "评论状态不正确");
        Map<String, Object> comment = find(StandInServer.integer(data, "did"));
        if (comment == null) return false;
        comment.put("status", status);
        comment.put("modified", StandInServer.now());
        return true;
    }

    private synchronized Object roll(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        Map<String, Object> comment = find(StandInServer.integer(StandInServer.payload(args), "did"));
        return comment != null && comments.remove(comment);
    }

    private synchronized Object push(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        String message = StandInServer.string(data, "message");
        if (message.isBlank()) throw new StandInServer.Fail(400, "评论内容不能为空");
        int nid = StandInServer.integer(data, "nid");
        int rely = StandInServer.integer(data, "rely");
        String attach = StandInServer.string(data, "attach");
        String title = "";
        if (rely > 0) {
            Map<String, Object> parent = find(rely);
            if (parent == null) throw new StandInServer.Fail(404, "没有找到回复的评论");
            nid = StandInServer.integer(parent, "nid");
            attach = StandInServer.string(parent, "attach");
            title = StandInServer.string(parent, "title");
        } else {
            for (Map<String, Object> comment : comments) {
                if (comment.get("nid").equals(nid)) title = StandInServer.string(comment, "title");
            }
        }
        if (nid < 1) throw new StandInServer.Fail(400, "没有找到评论所属的笔记");
        return add(nid, attach.isEmpty() ? "post" : attach, title, rely, StandInServer.integer(user, "uid"),
                StandInServer.string(user, "nickname"), StandInServer.string(user, "mail"), message, "open");
    }

    private Map<String, Object> find(int did) {
        for (Map<String, Object> comment : comments) if (comment.get("did").equals(did)) return comment;
        return null;
    }
}
