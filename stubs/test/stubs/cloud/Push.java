// The cloud's push keys: each lite user's personal key for pushing messages to themselves through
// the interface, made on first request and kept.
package stubs.cloud;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.server.StandInServer;

public class Push {

    private final CloudServer server;

    public Push(CloudServer server) {
        this.server = server;
        server.on("lite_push_key", this::key);
    }

    private synchronized Object key(Map<String, Object> body, List<Object> args) throws StandInServer.Fail {
        Map<String, Object> user = server.user(body);
        Object key = user.get("pushKey");
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            user.put("pushKey", key);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("key", key);
        reply.put("message", "您的推送密匙:\n" + key + "\n - 请勿泄露给他人");
        return reply;
    }
}
