// The dynamics (short posts) of each blog account through the KAT plugin: list by status, write,
// delete; kept per account.
package stubs.blog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInServer;

public class Dynamics {

    /** Every dynamic: did, uid, title, content, status, created, modified, permalink. */
    public final List<Map<String, Object>> dynamics = new CopyOnWriteArrayList<>();

    private final BlogServer server;
    private int next = 1;

    public Dynamics(BlogServer server) {
        this.server = server;
        server.on("kat_dynamic_drag", this::list);
        server.on("kat_dynamic_push", this::push);
        server.on("kat_dynamic_roll", this::roll);
        server.media.texts.add(this::contents);
    }

    /** Adds a dynamic of an account, as if written on the blog. */
    public synchronized Map<String, Object> add(Map<String, Object> user, String status, String content) {
        int now = StandInServer.now();
        int did = next++;
        Map<String, Object> dynamic = BlogServer.map("did", did, "uid", user.get("uid"),
                "title", new SimpleDateFormat("MM月dd日, yyyy年").format(new Date(now * 1000L)),
                "content", content, "status", status, "created", now, "modified", now,
                "permalink", server.url() + "dynamic/" + did);
        dynamics.add(dynamic);
        return dynamic;
    }

    private Collection<String> contents() {
        List<String> list = new ArrayList<>();
        for (Map<String, Object> dynamic : dynamics) list.add(String.valueOf(dynamic.get("content")));
        return list;
    }

    private Object list(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Object uid = server.user(body).get("uid");
        Map<String, Object> data = StandInServer.payload(args);
        String status = StandInServer.string(data, "status");
        List<Object> list = new ArrayList<>();
        for (int i = dynamics.size() - 1; i >= 0; i--) {
            Map<String, Object> dynamic = dynamics.get(i);
            if (!uid.equals(dynamic.get("uid"))) continue;
            boolean draft = "draft".equals(dynamic.get("status"));
            if ("allow".equals(status) ? !draft : status.equals(dynamic.get("status"))) list.add(dynamic);
        }
        return Media.page(list, StandInServer.integer(data, "offset"), StandInServer.integer(data, "length"));
    }

    private synchronized Object push(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        String status = StandInServer.string(data, "status");
        if (!List.of("open", "self", "hide", "draft").contains(status)) throw new StandInServer.Fail(400, "动态状态不正确");
        int did = StandInServer.integer(data, "did");
        if (did < 1) return add(user, status, StandInServer.string(data, "content"));
        Map<String, Object> dynamic = find(user, did);
        dynamic.put("content", StandInServer.string(data, "content"));
        dynamic.put("status", status);
        dynamic.put("modified", StandInServer.now());
        return dynamic;
    }

    private synchronized Object roll(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Map<String, Object> user = server.user(body);
        int count = 0;
        if (!args.isEmpty() && args.get(0) instanceof List) {
            for (Object id : (List<?>) args.get(0)) {
                int did = id instanceof Number ? ((Number) id).intValue() : 0;
                if (dynamics.removeIf(d -> d.get("did").equals(did) && user.get("uid").equals(d.get("uid")))) count++;
            }
        }
        return count;
    }

    private Map<String, Object> find(Map<String, Object> user, int did) throws StandInServer.Fail {
        for (Map<String, Object> dynamic : dynamics) {
            if (dynamic.get("did").equals(did) && user.get("uid").equals(dynamic.get("uid"))) return dynamic;
        }
        throw new StandInServer.Fail(404, "没有找到此动态");
    }
}
