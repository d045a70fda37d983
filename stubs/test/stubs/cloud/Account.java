// The cloud's lite account: binding and verifying a mail with a code the server mails (printed on
// its standard output, and kept in mails for the tests), deleting the account after a mail check,
// and the settings backup of each blog account.
package stubs.cloud;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.StandInServer;
import stubs.server.StandInServer.Fail;

public class Account {

    /** The last code mailed to each address. */
    public final Map<String, String> mails = new ConcurrentHashMap<>();

    /** Pending codes by uid and kind (mail, destroy). */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Settings backups by uid and blog hash: time and setting. */
    private final Map<String, Map<String, Object>> backups = new ConcurrentHashMap<>();
    private final CloudServer server;
    private final SecureRandom random = new SecureRandom();

    public Account(CloudServer server) {
        this.server = server;
        server.on("lite_mail_bind", this::bind);
        server.on("lite_mail_verify", this::verify);
        server.on("lite_user_destroy", this::destroy);
        server.on("lite_setting_push", this::backup);
        server.on("lite_setting_pull", this::restore);
    }

    /** Makes a code, "mails" it and keeps it as the pending code of that kind. */
    private String mail(Map<String, Object> user, String kind, String address, int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append(chars.charAt(random.nextInt(chars.length())));
        codes.put(user.get("uid") + "/" + kind, code.toString());
        mails.put(address, code.toString());
        System.out.println("[cloud] 邮件 → " + address + ": 您的南博验证码是 " + code);
        return code.toString();
    }

    /** A signature the app makes of the text with its session token (Katty.gaOf). */
    private static void checkSign(Map<String, Object> body, String text, String sign) throws Fail {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((StandInServer.string(body, "token") + ":" + text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b));
            if (!hex.toString().equals(sign)) throw new Fail(403, "签名校验失败");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> reply(String title, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("title", title);
        reply.put("message", message);
        return reply;
    }

    /** The user as the app takes it back after a change (its JSON text). */
    private static Map<String, Object> withUser(Map<String, Object> reply, Map<String, Object> user) {
        reply.put("user", StandInServer.GSON.toJson(user));
        return reply;
    }

    private synchronized Object bind(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        String address = StandInServer.string(data, "mail").trim();
        if (!address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "邮箱格式不正确");
        checkSign(body, address, StandInServer.string(data, "sign"));
        user.put("mail", address);
        user.put("verified", false);
        mail(user, "mail", address, 12);
        return withUser(reply("验证邮件已发送", "请查收 " + address + " 的邮件, 输入其中的12位验证码"), user);
    }

    private synchronized Object verify(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        String code = codes.get(user.get("uid") + "/mail");
        if (code == null) throw new Fail(400, "请先绑定邮箱");
        if (!code.equals(StandInServer.string(StandInServer.payload(args), "code").trim().toUpperCase())) {
            throw new Fail(400, "验证码错误");
        }
        codes.remove(user.get("uid") + "/mail");
        user.put("verified", true);
        return withUser(reply("绑定成功", "邮箱 " + user.get("mail") + " 已通过验证"), user);
    }

    /** Without a code: the request (a verified mail gets a code first); with one: the check. */
    private synchronized Object destroy(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        checkSign(body, String.valueOf(user.get("uid")), StandInServer.string(data, "sign"));
        boolean mailed = Boolean.TRUE.equals(user.get("verified"));
        if (!data.containsKey("code")) {
            if (mailed) {
                mail(user, "destroy", String.valueOf(user.get("mail")), 8);
                Map<String, Object> reply = reply("验证身份", "验证码已发送至 " + user.get("mail") + ", 请输入邮件中的验证码");
                reply.put("dispose", true);
                return reply;
            }
        } else if (!StandInServer.string(data, "code").trim().toUpperCase().equals(codes.get(user.get("uid") + "/destroy"))) {
            throw new Fail(400, "验证码错误");
        }
        codes.remove(user.get("uid") + "/destroy");
        synchronized (server) {
            server.users.remove(StandInServer.string(body, "openid"));
        }
        Map<String, Object> reply = reply("注销成功", "南博号 " + user.get("uid") + " 已注销, 相关信息将在七天后全部销毁");
        reply.put("dispose", false);
        return reply;
    }

    private Object backup(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> data = StandInServer.payload(args);
        if (!(data.get("setting") instanceof Map)) throw new Fail(400, "备份数据无效");
        Map<String, Object> saved = new LinkedHashMap<>();
        saved.put("time", StandInServer.now());
        saved.put("setting", data.get("setting"));
        backups.put(user.get("uid") + "/" + StandInServer.string(data, "hash"), saved);
        return reply("备份成功", "设置数据已备份到南博云端");
    }

    /** The backup's time goes under the key the app reads it from, which the app keeps blank. */
    private Object restore(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        Map<String, Object> saved = backups.get(user.get("uid") + "/" + StandInServer.string(StandInServer.payload(args), "hash"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("", saved == null ? 0 : saved.get("time"));
        if (saved != null) reply.put("setting", saved.get("setting"));
        return reply;
    }
}
