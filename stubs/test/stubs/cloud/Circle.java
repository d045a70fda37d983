// The cloud's circle: bloggers' profiles (one per blog, by the blog account's hash), the posts they
// push, follows, votes, reports, recommendations and the phones' display names.
package stubs.cloud;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInServer;
import stubs.server.StandInServer.Fail;

public class Circle {

    /** Profiles by blog hash: bid, uid (the lite user's), hash, alias, mail, site, link, signed. */
    public final Map<String, Map<String, Object>> profiles = new ConcurrentHashMap<>();
    /** Posts: pid, bid, title, link, label (11: recommended), message, topic, mobile, created, browse. */
    public final List<Map<String, Object>> posts = new CopyOnWriteArrayList<>();
    /** Reports: pid, bid, link, title, report, message, uid. */
    public final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();
    /** Follows and votes as "uid/bid" and "uid/pid". */
    public final Set<String> follows = ConcurrentHashMap.newKeySet();
    public final Set<String> votes = ConcurrentHashMap.newKeySet();
    /** Display names of phone models. */
    public final Map<String, String> displays = new ConcurrentHashMap<>();

    private final CloudServer server;
    private int nextBid = 1;
    private int nextPid = 1;

    public Circle(CloudServer server) {
        this.server = server;
        server.on("lite_blogger_push", this::apply);
        server.on("lite_blogger_pull", this::profile);
        server.on("lite_circle_drag", this::list);
        server.on("lite_circle_push", this::push);
        server.on("lite_circle_roll", this::delete);
        server.on("lite_circle_follow", this::follow);
        server.on("lite_circle_vote", this::vote);
        server.on("lite_circle_mobile", this::mobile);
        server.on("lite_circle_recommend", this::recommend);
        server.on("lite_circle_report", this::report);
    }

    private static Map<String, Object> reply(String title, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("title", title);
        reply.put("message", message);
        return reply;
    }

    private static boolean control(Map<String, Object> user) {
        return "developer".equals(user.get("role")) || "controller".equals(user.get("role"));
    }

    private static Map<String, Object> unblocked(Map<String, Object> user) throws Fail {
        if (Boolean.TRUE.equals(user.get("blocked"))) throw new Fail(403, "您已被列入南博黑名单");
        return user;
    }

    /** The call's payload.data. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(List<Object> args) throws Fail {
        Object data = StandInServer.payload(args).get("data");
        if (!(data instanceof Map)) throw new Fail(400, "提交的资料无效");
        return (Map<String, Object>) data;
    }

    private Map<String, Object> byBid(int bid) {
        for (Map<String, Object> profile : profiles.values()) {
            if (Integer.valueOf(bid).equals(profile.get("bid"))) return profile;
        }
        return null;
    }

    private Map<String, Object> post(Map<String, Object> data) throws Fail {
        int pid = StandInServer.integer(data, "pid");
        for (Map<String, Object> post : posts) {
            if (Integer.valueOf(pid).equals(post.get("pid"))) return post;
        }
        throw new Fail(404, "推文不存在或已删除");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A profile as the app's Blogger reads it, for the user asking. */
    private Map<String, Object> blogger(Map<String, Object> profile, Object uid) {
        int count = 0;
        for (Map<String, Object> post : posts) if (profile.get("bid").equals(post.get("bid"))) count++;
        int followers = 0;
        for (String follow : follows) if (follow.endsWith("/" + profile.get("bid"))) followers++;
        Map<String, Object> blogger = new LinkedHashMap<>();
        blogger.put("bid", profile.get("bid"));
        blogger.put("name", profile.get("alias"));
        blogger.put("nickname", profile.get("alias"));
        blogger.put("level", "Lv." + (1 + count / 10));
        blogger.put("avatar", "https://cravatar.cn/avatar/" + md5(String.valueOf(profile.get("mail")).trim().toLowerCase(Locale.ROOT)));
        blogger.put("site", profile.get("site"));
        blogger.put("mail", profile.get("mail"));
        blogger.put("hash", profile.get("hash"));
        blogger.put("isFollowed", follows.contains(uid + "/" + profile.get("bid")));
        blogger.put("isSigned", profile.get("signed"));
        blogger.put("approveCount", followers);
        blogger.put("approveInfo", "签约于 " + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(new Date(((Number) profile.get("created")).longValue() * 1000L)));
        return blogger;
    }

    private synchronized Object apply(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = unblocked(server.user(body));
        Map<String, Object> data = data(args);
        String hash = StandInServer.string(data, "hash");
        if (hash.isEmpty() || StandInServer.string(data, "site").isEmpty()) throw new Fail(400, "请先登录博客");
        Map<String, Object> profile = profiles.get(hash);
        boolean created = profile == null;
        if (created) {
            profile = new LinkedHashMap<>();
            profile.put("bid", nextBid++);
            profile.put("hash", hash);
            profile.put("created", StandInServer.now());
            profiles.put(hash, profile);
        } else if (!user.get("uid").equals(profile.get("uid"))) {
            throw new Fail(403, "该博客已由其他南博账户签约");
        }
        profile.put("uid", user.get("uid"));
        profile.put("alias", StandInServer.string(data, "alias"));
        profile.put("mail", StandInServer.string(data, "mail"));
        profile.put("site", StandInServer.string(data, "site"));
        profile.put("link", StandInServer.string(data, "link"));
        profile.put("signed", true);
        Map<String, Object> reply = created ? reply("签约成功", "您已签约小圈子, 现在可以推送笔记和动态了")
                : reply("更新成功", "小圈子资料已更新");
        reply.put("data", blogger(profile, user.get("uid")));
        return reply;
    }

    private Object profile(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> profile = profiles.get(StandInServer.string(StandInServer.payload(args), "hash"));
        if (profile == null) {
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("isSigned", false);
            return none;
        }
        return blogger(profile, user.get("uid"));
    }

    /** cate 0: the blog's own posts, 1: all, 2: recommended, 3: followed bloggers'; newest first. */
    private Object list(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        int cate = StandInServer.integer(data, "cate");
        Map<String, Object> mine = profiles.get(StandInServer.string(data, "hash"));
        String search = StandInServer.string(data, "search");
        List<Object> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Map<String, Object> post = posts.get(i);
            Object bid = post.get("bid");
            if (cate == 0 && (mine == null || !bid.equals(mine.get("bid")))) continue;
            if (cate == 2 && !Integer.valueOf(11).equals(post.get("label"))) continue;
            if (cate == 3 && !follows.contains(user.get("uid") + "/" + bid)) continue;
            if (!search.isEmpty() && !String.valueOf(post.get("title")).contains(search)
                    && !String.valueOf(post.get("message")).contains(search)) continue;
            Map<String, Object> row = new LinkedHashMap<>(post);
            row.put("blogger", blogger(byBid((Integer) bid), user.get("uid")));
            row.put("topic", StandInServer.GSON.toJson(post.get("topic")));
            row.put("mobile", StandInServer.GSON.toJson(post.get("mobile")));
            List<?> mobile = (List<?>) post.get("mobile");
            String display = displays.get(String.valueOf(mobile.get(1)));
            if (display != null) row.put("display", display);
            list.add(row);
        }
        int offset = Math.max(0, StandInServer.integer(data, "offset"));
        int length = StandInServer.integer(data, "length");
        int to = length > 0 ? Math.min(list.size(), offset + length) : list.size();
        return offset >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(offset, to));
    }

    private synchronized Object push(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = unblocked(server.user(body));
        Map<String, Object> data = data(args);
        Map<String, Object> profile = byBid(StandInServer.integer(data, "bid"));
        if (profile == null || !Boolean.TRUE.equals(profile.get("signed")) || !user.get("uid").equals(profile.get("uid"))) {
            throw new Fail(403, "还未签约小圈子");
        }
        String title = StandInServer.string(data, "title");
        String link = StandInServer.string(data, "link");
        if (title.isEmpty() || link.isEmpty()) throw new Fail(400, "推文缺少题目或链接");
        List<Object> mobile = new ArrayList<>();
        if (data.get("mobile") instanceof List) mobile.addAll((List<?>) data.get("mobile"));
        while (mobile.size() < 2) mobile.add("");
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("pid", nextPid++);
        post.put("bid", profile.get("bid"));
        post.put("title", title);
        post.put("link", link);
        post.put("label", 0);
        post.put("message", StandInServer.string(data, "message"));
        post.put("topic", data.get("topic") instanceof List ? data.get("topic") : new ArrayList<>());
        post.put("mobile", mobile);
        post.put("created", StandInServer.now());
        post.put("browse", 0);
        posts.add(post);
        return reply("推送成功", "《" + title + "》已推送到小圈子");
    }

    private synchronized Object delete(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> post = post(StandInServer.payload(args));
        Map<String, Object> owner = byBid((Integer) post.get("bid"));
        if (!control(user) && (owner == null || !user.get("uid").equals(owner.get("uid")))) {
            throw new Fail(403, "只能删除自己的推文");
        }
        posts.remove(post);
        return reply("删除成功", "《" + post.get("title") + "》已从小圈子删除");
    }

    /** follow is the wanted state: 1 follows, 0 unfollows. */
    private Object follow(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        Map<String, Object> profile = byBid(StandInServer.integer(data, "bid"));
        if (profile == null) throw new Fail(404, "博主不存在");
        String key = user.get("uid") + "/" + profile.get("bid");
        if (StandInServer.integer(data, "follow") == 0) {
            follows.remove(key);
            return reply("已取消关注", "不再关注 " + profile.get("alias"));
        }
        follows.add(key);
        return reply("关注成功", "已关注 " + profile.get("alias"));
    }

    /** Counts a user's visit of a post once; answers the post's count. */
    private synchronized Object vote(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> post = post(StandInServer.payload(args));
        if (votes.add(user.get("uid") + "/" + post.get("pid"))) {
            post.put("browse", ((Number) post.get("browse")).intValue() + 1);
        }
        return post.get("browse");
    }

    private Object mobile(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        if (!control(user)) throw new Fail(403, "没有权限");
        Map<String, Object> data = StandInServer.payload(args);
        String display = StandInServer.string(data, "display").trim();
        Object mobile = data.get("mobile");
        if (!(mobile instanceof List) || ((List<?>) mobile).size() < 2) throw new Fail(400, "机型无效");
        int length = display.codePointCount(0, display.length());
        if (length < 1 || length > 20) throw new Fail(400, "字数控制在1~20字");
        String model = String.valueOf(((List<?>) mobile).get(1));
        displays.put(model, display);
        return reply("编辑成功", model + " 将显示为 " + display);
    }

    /** rec is the state before the tap: true takes the recommendation back. */
    private synchronized Object recommend(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        if (!control(user)) throw new Fail(403, "没有权限");
        Map<String, Object> data = StandInServer.payload(args);
        Map<String, Object> post = post(data);
        boolean recommended = Boolean.TRUE.equals(data.get("rec"));
        post.put("label", recommended ? 0 : 11);
        Map<String, Object> reply = reply(recommended ? "已取消推荐" : "推荐成功", "《" + post.get("title") + "》"
                + (recommended ? "不再推荐" : "已设为推荐"));
        Map<String, Object> label = new LinkedHashMap<>();
        label.put("label", post.get("label"));
        reply.put("data", label);
        return reply;
    }

    private Object report(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        post(data);
        String report = StandInServer.string(data, "report");
        int length = report.codePointCount(0, report.length());
        if (length < 10 || length > 500) throw new Fail(400, "字数控制在10~500字");
        Map<String, Object> saved = new LinkedHashMap<>(data);
        saved.put("uid", user.get("uid"));
        reports.add(saved);
        return reply("举报成功", "我们会尽快核实处理, 感谢您的反馈");
    }
}
