// Stand-in for the app's own cloud server (lite accounts signed in with QQ, mail, settings backup,
// push keys, the circle, membership): a working replacement with its data in memory. Membership
// orders always stay unpaid. Each area's methods live in their own class and register here.
package stubs.cloud;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;

public class CloudServer extends StandInServer {

    /** Lite users by QQ openid; each is a map with uid (from 100001), nickname, role, mail, ... */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private int nextUid = 100001;

    public final Account account;
    public final Arist arist;
    public final Circle circle;

    public CloudServer() {
        on("lite_user_login", this::login);
        on("lite_user_pull", (body, args) -> user(body));
        new Push(this);
        account = new Account(this);
        arist = new Arist(this);
        circle = new Circle(this);
        new Translate(this);
    }

    /** The signed-in lite user of a call (by its openid), or a 401 answer. */
    public synchronized Map<String, Object> user(Map<String, Object> body) throws Fail {
        Map<String, Object> user = users.get(string(body, "openid"));
        if (user == null) throw new Fail(401, "请先登录南博");
        return user;
    }

    /** Signs in the QQ user of the call: a new lite user the first time, the same one after. */
    private synchronized Object login(Map<String, Object> body, List<Object> args) throws Fail {
        String openid = string(body, "openid");
        if (openid.isEmpty() || string(body, "token").isEmpty()) throw new Fail(401, "QQ登录已失效");
        Map<String, Object> user = users.get(openid);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("uid", nextUid++);
            user.put("open", openid);
            user.put("nickname", string(payload(args), "nickname").isEmpty()
                    ? "博主" + (nextUid - 1) : string(payload(args), "nickname"));
            user.put("role", "subscriber");
            user.put("mail", "");
            user.put("verified", false);
            user.put("blocked", false);
            user.put("created", now());
            users.put(openid, user);
        }
        user.put("touched", now());
        return user;
    }
}
