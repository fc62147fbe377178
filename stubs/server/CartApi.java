// Replacement for the app's backend server: cart, order and money; its online payment page is a stand-in that never pays
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Maps the cart, order, balance-payment, recharge, points, red-packet and sign-in routes onto
 * handlers that change rows of the shared store in place, and serves the payment pages under
 * /Text/. Paying by balance marks the order rows paid, adds purchase records and raises each
 * round's sold count, then lets the room and round APIs settle.
 */
class CartApi {

    private final Store store;
    private final RoundApi rounds;
    private final RoomApi rooms;

    CartApi(Server server, RoundApi rounds, RoomApi rooms) {
        store = server.store;
        this.rounds = rounds;
        this.rooms = rooms;
        server.on("indianacart.do?0", this::add);
        server.on("indianacart.do?2", this::amount);
        server.on("indianacart.do?4", this::list);
        server.on("commoditycart.do?3", this::delete);
        server.on("usersorder.do?0", this::order);
        server.on("usersorder.do?5", this::payByBalance);
        server.on("usersrecharge.do?0", this::recharge);
        server.on("usersrecharge.do?1", this::coinRecord);
        server.on("business.do?0", this::exchange);
        server.on("bonus.do?1", this::redPackets);
        server.on("qiandao.do?0", this::signIn);
        server.on("qiandao.do?1", this::signIns);
        server.on("integrallog.do?1", this::pointsLog);
        //支付宝网页的替身：一律未支付，index.jsp 转到 is_success=F 的地址
        server.http.createContext("/Text/", ex -> {
            String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            byte[] page = "<html><body>支付未完成</body></html>".getBytes("UTF-8");
            boolean pay = ex.getRequestURI().getPath().equals("/Text/index.jsp");
            if (pay) {
                // The trade number is the WIDout_trade_no value of the query: for
                // "a=1&WIDout_trade_no=X1" it is "X1". If that parameter is absent, the whole raw
                // query is appended instead. Every other /Text/ path gets the 200 page.
                ex.getResponseHeaders().set("Location", "/Text/return.jsp?is_success=F&out_trade_no=" + query.replaceAll("^(.*&)?WIDout_trade_no=([^&]*).*$", "$2"));
            }
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(pay ? 302 : 200, pay ? -1 : page.length);
            ex.getResponseBody().write(pay ? new byte[0] : page);
            ex.close();
        });
    }

    //type "0" 大厅期次 indiana，"1" 圈子活动 roomactivity
    private JsonObject round(String type, String id) {
        return store.find("1".equals(type) ? "roomactivity" : "indiana", "id", id);
    }

    static int num(JsonObject row, String key) {
        String text = row.has(key) ? row.get(key).getAsString().trim() : "";
        return text.isEmpty() ? 0 : (int) Double.parseDouble(text);
    }

    static int remaining(JsonObject round) {
        return num(round, "prizequota") / Math.max(1, num(round, "unitprice")) - num(round, "totalnumber");
    }

    //同一用户同一期次加数量，否则新行；不超过剩余份数
    private Object add(Req req) {
        String type = req.has("type") ? req.s("type") : "0";
        JsonObject round = round(type, req.s("indianaid"));
        if (round == null || remaining(round) <= 0) {
            return "商品已卖完0";
        }
        JsonObject row = null;
        for (JsonObject old : store.where("indianacart", "userid", req.s("userid"))) {
            if (old.get("indianaid").getAsString().equals(req.s("indianaid")) && old.get("type").getAsString().equals(type)) {
                row = old;
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userid", req.s("userid"));
            row.addProperty("indianaid", req.s("indianaid"));
            row.addProperty("spnumber", "0");
            row.addProperty("type", type);
            row.addProperty("state", req.s("state"));
            store.add("indianacart", row);
        }
        int n = num(row, "spnumber") + Math.max(1, num(req.d, "spnumber"));
        row.addProperty("spnumber", String.valueOf(Math.min(n, remaining(round))));
        return "1";
    }

    private Object amount(Req req) {
        JsonObject row = store.find("indianacart", "id", req.part("head").get("id").getAsString());
        JsonElement n = req.part("value").get("spnumber");
        if (row == null || n == null) {
            return "0";
        }
        row.addProperty("spnumber", n.getAsString());
        return "1";
    }

    //购物车行带上期次的名称、图片、份数
    private Object list(Req req) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : store.where("indianacart", "userid", req.s("userid"))) {
            JsonObject round = round(row.get("type").getAsString(), row.get("indianaid").getAsString());
            if (round == null) {
                continue;
            }
            JsonObject out = row.deepCopy();
            out.addProperty("shopname", round.get("name").getAsString());
            out.addProperty("picname", round.get("picname").getAsString());
            out.addProperty("price", round.has("price") ? round.get("price").getAsString() : round.get("prizequota").getAsString());
            out.addProperty("exp", round.has("exp") ? round.get("exp").getAsString() : "");
            out.addProperty("prizequota", num(round, "prizequota"));
            out.addProperty("unitprice", num(round, "unitprice"));
            out.addProperty("totalnumber", String.valueOf(num(round, "totalnumber")));
            rows.add(out);
        }
        return rows.size() == 0 ? "[]" : rows;
    }

    //[{"indianacart":[id,…]}]
    private Object delete(Req req) {
        List<String> ids = new ArrayList<>();
        if (req.d.has("indianacart") && req.d.get("indianacart").isJsonArray()) {
            for (JsonElement id : req.d.getAsJsonArray("indianacart")) {
                ids.add(id.getAsString().trim());
            }
        }
        List<JsonObject> rows = store.table("indianacart");
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (ids.contains(rows.get(i).get("id").getAsString())) {
                rows.remove(i);
            }
        }
        return "1";
    }

    private static String money(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    private String code() {
        return Store.now("yyyyMMddHHmmss") + (store.table("orders").size() + store.table("recharge").size() + 1);
    }

    //每个购物车行一条，同一个订单号
    private Object order(Req req) {
        String code = code();
        for (JsonElement e : req.all) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("code", code);
            row.addProperty("state", "0");
            row.addProperty("time", Store.now());
            store.add("orders", row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        return req.all.size() == 0 ? "[]" : Store.out(reply);
    }

    //可用红包：未使用、未过期、满 total 可用
    private boolean usable(JsonObject packet, String userid, int total) {
        return packet != null && packet.get("userid").getAsString().equals(userid) && "0".equals(packet.get("status").getAsString())
                && packet.get("uendtime").getAsString().compareTo(Store.now()) >= 0 && num(packet, "min_amount") <= total;
    }

    //余额支付：每份 1 云购币，减去可用的红包；给每行发号码，再按售罄规则结算
    private Object payByBalance(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("orders", "code", req.s("code"))) {
            if ("0".equals(row.get("state").getAsString())) {
                rows.add(row);
            }
        }
        JsonObject user = store.find("users", "id", req.s("userid"));
        if (rows.isEmpty() || user == null) {
            return "0";
        }
        int total = 0;
        for (JsonObject row : rows) {
            JsonObject round = round(row.get("type").getAsString(), row.get("shopid").getAsString());
            if (round == null || remaining(round) < num(row, "shopnumber")) {
                return "0";
            }
            total += num(row, "shopnumber");
        }
        JsonObject packet = store.find("bonus", "id", rows.get(0).get("bonusid").getAsString());
        int pay = usable(packet, req.s("userid"), total) ? total - num(packet, "money") : total;
        double balance = Double.parseDouble(user.get("totalmoney").getAsString());
        if (balance < pay) {
            return "0";
        }
        user.addProperty("totalmoney", money(balance - pay));
        if (pay < total) {
            packet.addProperty("status", "1");
        }
        for (JsonObject row : rows) {
            row.addProperty("state", "1");
            JsonObject round = round(row.get("type").getAsString(), row.get("shopid").getAsString());
            JsonObject record = new JsonObject();
            record.addProperty("userid", req.s("userid"));
            record.addProperty("type", row.get("type").getAsString());
            record.addProperty("indianaid", row.get("shopid").getAsString());
            record.addProperty("number", String.valueOf(num(row, "shopnumber")));
            record.addProperty("first", String.valueOf(num(round, "totalnumber") + 1));
            record.addProperty("time", Store.now());
            record.addProperty("ip", row.has("ip") ? row.get("ip").getAsString() : req.ip());
            store.add("records", record);
            round.addProperty("totalnumber", String.valueOf(num(round, "totalnumber") + num(row, "shopnumber")));
            if ("1".equals(row.get("type").getAsString())) {
                rooms.settle(round);
            }
        }
        rounds.settle();
        return "1";
    }

    private Object recharge(Req req) {
        JsonObject row = new JsonObject();
        row.addProperty("userid", req.s("userid"));
        row.addProperty("type", req.s("type"));
        row.addProperty("content", req.s("content"));
        row.addProperty("money", money(num(req.d, "money")));
        row.addProperty("pay_type", req.s("pay_type"));
        row.addProperty("code", code());
        row.addProperty("time", Store.now());
        row.addProperty("state", "0");
        store.add("recharge", row);
        return Store.out(row, "id", "userid", "type", "content", "pay_type", "time", "state");
    }

    //新的在前
    private Object newest(String table, String userid) {
        List<JsonObject> rows = store.where(table, "userid", userid);
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            out.add(rows.get(i));
        }
        return out.size() == 0 ? "[]" : out;
    }

    private Object coinRecord(Req req) {
        return newest("recharge", req.s("userid"));
    }

    private void log(String userid, String operation, int integral) {
        JsonObject row = new JsonObject();
        row.addProperty("userid", userid);
        row.addProperty("time", Store.now());
        row.addProperty("operation", operation);
        row.addProperty("integral", String.valueOf(integral));
        store.add("integrallog", row);
    }

    //100 积分换 1 云购币
    private Object exchange(Req req) {
        JsonObject user = store.find("users", "id", req.s("id"));
        int coins = num(req.d, "reputation") / 100;
        if (user == null || coins <= 0 || num(user, "reputation") < coins * 100) {
            return "0";
        }
        user.addProperty("reputation", String.valueOf(num(user, "reputation") - coins * 100));
        user.addProperty("totalmoney", money(Double.parseDouble(user.get("totalmoney").getAsString()) + coins));
        JsonObject row = new JsonObject();
        row.addProperty("userid", req.s("id"));
        row.addProperty("content", "积分兑换");
        row.addProperty("money", money(coins));
        row.addProperty("pay_type", "4");
        row.addProperty("code", code());
        row.addProperty("time", Store.now());
        row.addProperty("state", "1");
        store.add("recharge", row);
        log(req.s("id"), "兑换" + coins + "云购币", -coins * 100);
        return "1";
    }

    //{status:0[,min_amount]} 可用的；{status1:0} 已使用（1）或已过期（2）的
    private Object redPackets(Req req) {
        int total = req.has("min_amount") ? num(req.d, "min_amount") : Integer.MAX_VALUE;
        JsonArray rows = new JsonArray();
        for (JsonObject packet : store.where("bonus", "userid", req.s("userid"))) {
            boolean usable = usable(packet, req.s("userid"), total);
            if (usable == req.has("status")) {
                JsonObject out = packet.deepCopy();
                if (!usable && "0".equals(packet.get("status").getAsString())) {
                    out.addProperty("status", "2");
                }
                rows.add(out);
            }
        }
        return rows.size() == 0 ? "[]" : rows;
    }

    private static String day(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(millis));
    }

    //一天一次；昨天签过则连续天数加 1
    private Object signIn(Req req) {
        List<JsonObject> rows = store.where("qiandao", "userid", req.s("userid"));
        JsonObject last = rows.isEmpty() ? null : rows.get(rows.size() - 1);
        String today = day(System.currentTimeMillis());
        if (last != null && today.equals(last.get("time").getAsString())) {
            return "今日已签到1";
        }
        boolean yesterday = last != null && day(System.currentTimeMillis() - 24 * 3600 * 1000L).equals(last.get("time").getAsString());
        JsonObject row = new JsonObject();
        row.addProperty("userid", req.s("userid"));
        row.addProperty("time", today);
        row.addProperty("lianxu", String.valueOf(yesterday ? num(last, "lianxu") + 1 : 1));
        store.add("qiandao", row);
        return Store.out(row);
    }

    private Object signIns(Req req) {
        return newest("qiandao", req.s("userid"));
    }

    private Object pointsLog(Req req) {
        return newest("integrallog", req.s("userid"));
    }
}
