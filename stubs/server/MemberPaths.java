// Part of the backend replacement: score, welfare exchange, gold-bean recharge orders (never paid here) and the score-or-points choice.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static server.AccountPaths.current;
import static server.Server.fail;
import static server.Server.find;
import static server.Server.ok;
import static server.Server.where;

public class MemberPaths {

    static void add(Map<String, Function<Request, Object>> paths) {
        paths.put("/actionScore/getUserScore", MemberPaths::score);
        paths.put("/actionScore/userScoreOrPoint", MemberPaths::scoreOrPoint);
        paths.put("/empwelfare/getEmpwelfareHomeNewList", r -> ok(Server.page(r, home())));
        paths.put("/empwelfare/getWelfareByType", r -> ok(Server.page(r, where("welfares", "welfare_type", r.get("typeId")))));
        paths.put("/empwelfare/getEmpwelfareDetail", MemberPaths::detail);
        paths.put("/empwelfare/addUserEmpwelfare", MemberPaths::exchange);
        paths.put("/empwelfare/useEmpwelfare", MemberPaths::exchanges);
        paths.put("/payForScoreAeroSpace/getTopUpScoreList", r -> ok(Server.page(r, rows("topUps"))));
        paths.put("/payForScoreAeroSpace/addUserScoreOrder", MemberPaths::addOrder);
        paths.put("/payForScoreAeroSpace/getPaymentInfo", MemberPaths::paymentInfo);
        paths.put("/payForScoreAeroSpace/getUserScoreOrderByUserId", MemberPaths::orders);
    }

    static List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        Server.table(table).forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    /**
     * The welfare home's rows, a good's stock (type 1) as it is now.
     */
    private static List<JsonObject> home() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : rows("welfareHome")) {
            JsonObject w = h.get("type").getAsInt() == 1 ? find("welfares", "id", h.get("id").getAsString()) : null;
            if (w != null) {
                h = h.deepCopy();
                h.add("w_count", w.get("welfare_count"));
            }
            rows.add(h);
        }
        return rows;
    }

    private static Object score(Request r) {
        JsonObject user = current(r);
        if (user == null) {
            return fail("请先登录");
        }
        JsonObject s = new JsonObject();
        s.add("user_id", user.get("userId"));
        s.add("score", user.get("score"));
        JsonArray data = new JsonArray();
        data.add(s);
        return ok(data);
    }

    private static Object scoreOrPoint(Request r) {
        JsonObject user = current(r);
        int way = r.getInt("scoreOrPoint", 0);
        if (user == null) {
            return fail("请先登录");
        }
        if (way != 1 && way != 2) {
            return fail("支付方式错误");
        }
        user.addProperty("scoreOrPoint", way);
        return ok();
    }

    private static Object detail(Request r) {
        JsonObject w = find("welfares", "id", r.get("id"));
        if (w == null) {
            return fail("该福利不存在");
        }
        JsonArray data = new JsonArray();
        data.add(w);
        return ok(data);
    }

    /**
     * Takes the goods' score from the user's balance and the count from the stock; refuses when either is short.
     */
    private static Object exchange(Request r) {
        JsonObject user = current(r);
        JsonObject w = find("welfares", "id", r.get("empId"));
        int count = r.getInt("count", 0);
        if (user == null) {
            return fail("请先登录");
        }
        if (w == null || count <= 0) {
            return fail("该福利不存在");
        }
        int score = count * w.get("welfare_score").getAsInt();
        if (w.get("welfare_count").getAsInt() < count) {
            return fail("库存不足");
        }
        if (user.get("score").getAsInt() < score) {
            return fail("积分不足");
        }
        user.addProperty("score", user.get("score").getAsInt() - score);
        w.addProperty("welfare_count", w.get("welfare_count").getAsInt() - count);
        JsonObject e = new JsonObject();
        e.addProperty("id", Server.nextId("welfareExchanges", "id"));
        e.add("user_id", user.get("userId"));
        e.add("user_name", user.get("userName"));
        e.add("welfare_id", w.get("id"));
        e.add("welfare_name", w.get("welfare_name"));
        e.addProperty("welfare_count", count);
        e.addProperty("welfare_score", score);
        e.addProperty("userAddress", r.get("userAddress"));
        e.addProperty("create_date", Server.now());
        Server.table("welfareExchanges").add(e);
        return ok();
    }

    private static Object exchanges(Request r) {
        JsonObject user = current(r);
        if (user == null) {
            return fail("请先登录");
        }
        return ok(Server.page(r, where("welfareExchanges", "user_id", user.get("userId").getAsString())));
    }

    private static Object addOrder(Request r) {
        JsonObject user = current(r);
        JsonObject topUp = find("topUps", "id", r.get("top_up_id"));
        if (user == null) {
            return fail("请先登录");
        }
        if (topUp == null || topUp.get("score").getAsInt() != r.getInt("orderScore", -1)) {
            return fail("充值套餐不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", Server.nextId("scoreOrders", "id"));
        order.addProperty("orderNumber", "SO" + System.nanoTime());
        order.add("userId", user.get("userId"));
        order.add("orderScore", topUp.get("score"));
        order.add("orderRmb", topUp.get("rmb"));
        order.addProperty("payType", r.getInt("payType", 0));
        order.addProperty("paid", false);
        order.addProperty("createDate", System.currentTimeMillis());
        order.addProperty("endDate", 0);
        Server.table("scoreOrders").add(order);
        JsonObject data = new JsonObject();
        data.add("orderNumber", order.get("orderNumber"));
        return ok(data);
    }

    /**
     * What the app hands to the payment app: Alipay's order string, or WeChat's request fields. The order is
     * only paid once the payment service confirms it, which never happens here.
     */
    private static Object paymentInfo(Request r) {
        JsonObject user = current(r);
        JsonObject order = find("scoreOrders", "orderNumber", r.get("orderNumber"));
        if (user == null || order == null || !order.get("userId").equals(user.get("userId"))) {
            return fail("订单不存在");
        }
        if (order.get("paid").getAsBoolean()) {
            return fail("订单已支付");
        }
        JsonObject data = new JsonObject();
        if (r.getInt("payType", 0) == 1) {
            // Alipay's app payment expects a signed order string that carries the app id, the
            // method and the business content. This string holds only the trade number and the
            // amount, so the Alipay app cannot pay it.
            data.addProperty("pay_data", "out_trade_no=" + order.get("orderNumber").getAsString() + "&total_amount=" + order.get("orderRmb").getAsString());
        } else {
            JsonObject map = new JsonObject();
            // WeChat Pay issues the prepayid from its unified order call and checks a sign made
            // with the merchant key over all of these fields. Here the appid and partnerid are
            // fixed, the prepayid is built from the order number, and the sign is Server.md5 of
            // that number alone.
            map.addProperty("appid", "wx-app");
            map.addProperty("partnerid", "partner");
            map.addProperty("prepayid", "prepay-" + order.get("orderNumber").getAsString());
            map.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            map.addProperty("timestamp", System.currentTimeMillis() / 1000 + "");
            map.addProperty("package", "Sign=WXPay");
            map.addProperty("sign", Server.md5(order.get("orderNumber").getAsString()));
            JsonObject pay = new JsonObject();
            pay.add("parameterMap", map);
            data.add("pay_data", pay);
        }
        return ok(data);
    }

    private static Object orders(Request r) {
        JsonObject user = current(r);
        if (user == null) {
            return fail("请先登录");
        }
        return ok(Server.page(r, where("scoreOrders", "userId", user.get("userId").getAsString())));
    }
}
