// The blog's friend links (the Links plugin) through the KAT plugin: list, write, delete.
package stubs.blog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInServer;

public class Friends {

    /** Every link: fid, name, link, image, intro, team, order, extra. */
    public final List<Map<String, Object>> links = new CopyOnWriteArrayList<>();

    private final BlogServer server;
    private int next = 1;

    public Friends(BlogServer server) {
        this.server = server;
        server.on("kat_friend_drag", this::list);
        server.on("kat_friend_push", this::push);
        server.on("kat_friend_roll", this::roll);
    }

    private Object list(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        return Media.page(new ArrayList<>(links), StandInServer.integer(data, "offset"), StandInServer.integer(data, "length"));
    }

    private synchronized Object push(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        String name = StandInServer.string(data, "name").trim();
        String link = StandInServer.string(data, "link").trim();
        if (name.isEmpty() || link.isEmpty()) throw new StandInServer.Fail(400, "友链名称和地址不能为空");
        int fid = StandInServer.integer(data, "fid");
        Map<String, Object> friend = null;
        for (Map<String, Object> item : links) if (item.get("fid").equals(fid)) friend = item;
        if (friend == null) {
            if (fid > 0) throw new StandInServer.Fail(404, "没有找到此友链");
            fid = next++;
            friend = BlogServer.map("fid", fid, "order", links.size());
            links.add(friend);
        }
        friend.put("name", name);
        friend.put("link", link);
        for (String key : new String[]{"image", "intro", "team", "extra"}) friend.put(key, StandInServer.string(data, key));
        return friend;
    }

    private synchronized Object roll(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        server.user(body);
        int count = 0;
        if (!args.isEmpty() && args.get(0) instanceof List) {
            for (Object id : (List<?>) args.get(0)) {
                int fid = id instanceof Number ? ((Number) id).intValue() : 0;
                if (links.removeIf(item -> item.get("fid").equals(fid))) count++;
            }
        }
        return count;
    }
}
