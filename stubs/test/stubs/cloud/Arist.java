// The cloud's membership ("Arist") pages and orders: goods, privileges, about, the campaign page and
// the orders placed on it. No payment can be made here, so every order stays unpaid and the
// membership is never granted.
package stubs.cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.StandInServer;
import stubs.server.StandInServer.Fail;

public class Arist {

    /** Every order: uid, the order number (under the key the app keeps blank), status, price... */
    public final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();

    /** The running campaign. */
    public final String actId = "act-" + StandInServer.now();
    private final long start = System.currentTimeMillis() - 86_400_000L;
    private final long end = System.currentTimeMillis() + 30 * 86_400_000L;

    private final CloudServer server;
    private int next = 1;

    public Arist(CloudServer server) {
        this.server = server;
        server.on("lite_arist_trade", (body, args) -> trade(body));
        server.on("lite_arist_privileges", (body, args) -> privileges(body));
        server.on("lite_arist_about", (body, args) -> about(body));
        server.on("lite_arist_actor", (body, args) -> actor(body));
        server.on("lite_arist_order", this::order);
        server.on("lite_arist_records", (body, args) -> records(body));
        server.on("lite_arist_pull", (body, args) -> grant(body));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private Object trade(Map<String, Object> body) throws Fail {
        server.user(body);
        List<Object> carte = new ArrayList<>();
        carte.add(map("mid", 1, "title", "月度会员", "price", "6.00", "prial", "¥8.00", "remark", "30天"));
        carte.add(map("mid", 2, "title", "年度会员", "price", "60.00", "prial", "¥96.00", "remark", "365天"));
        carte.add(map("mid", 3, "title", "永久会员", "price", "128.00", "prial", "¥198.00", "remark", "长期有效"));
        return map("carte", carte, "describe", "**南博会员**\n\n会员请在活动页面开通。");
    }

    private Object privileges(Map<String, Object> body) throws Fail {
        server.user(body);
        List<Object> list = new ArrayList<>();
        list.add(map("subtitle", "云", "title", "设置云端备份", "describe", "开关与偏好设置备份到南博云端, 换机后一键恢复"));
        list.add(map("subtitle", "稿", "title", "本地草稿与自动保存", "describe", "编辑时自动保存草稿, 不怕意外退出"));
        list.add(map("subtitle", "识", "title", "文字识别", "describe", "从图片中识别文字插入笔记"));
        list.add(map("subtitle", "压", "title", "高保真压缩", "describe", "上传图片时保留更多细节"));
        return list;
    }

    private Object about(Map<String, Object> body) throws Fail {
        server.user(body);
        return "# 关于南博会员\n\n南博会员是对南博开发的支持, 开通后可使用会员特权。\n\n- 会员在活动页面开通\n- 订单支付完成后会员自动生效";
    }

    /** The campaign page; its id goes under the key the app keeps blank. */
    private Object actor(Map<String, Object> body) throws Fail {
        server.user(body);
        List<Object> none = new ArrayList<>();
        return map("", actId, "start", start, "end", end, "title", "南博会员开通",
                "styles", none, "storage", StandInServer.GSON.toJson(map("goods", 1)), "scripts", none);
    }

    private synchronized Object order(Map<String, Object> body, List<Object> args) throws Fail {
        Map<String, Object> user = server.user(body);
        if (args.isEmpty() || !actId.equals(args.get(0))) throw new Fail(404, "活动不存在或已结束");
        long now = System.currentTimeMillis();
        if (now < start || now > end) throw new Fail(403, "不在活动时间内");
        String tid = "N" + StandInServer.now() + String.format("%04d", next++);
        orders.add(map("uid", user.get("uid"), "", tid, "status", 0, "price", "¥6.00", "prial", "¥8.00",
                "created", StandInServer.now(), "data", args.size() > 1 ? args.get(1) : ""));
        // A real alipay.trade.app.pay order string carries a sign and puts out_trade_no and
        // total_amount as JSON inside biz_content. This stub returns plain parameters with no
        // sign, so the payment SDK cannot start a payment with it.
        return "app_id=nabo-standin&method=alipay.trade.app.pay&out_trade_no=" + tid + "&total_amount=6.00";
    }

    private Object records(Map<String, Object> body) throws Fail {
        Object uid = server.user(body).get("uid");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if (!uid.equals(order.get("uid"))) continue;
            Map<String, Object> copy = new LinkedHashMap<>(order);
            copy.remove("uid");
            copy.remove("data");
            list.add(copy);
        }
        return list;
    }

    /** The grant of the user's paid orders: none is ever paid here, so there is nothing to grant. */
    private Object grant(Map<String, Object> body) throws Fail {
        Object uid = server.user(body).get("uid");
        for (Map<String, Object> order : orders) {
            if (uid.equals(order.get("uid")) && Integer.valueOf(1).equals(order.get("status"))) return order.get("");
        }
        return "";
    }
}
