// Replacement for the app's backend server: home and rounds (banner, rounds, their draw, join records, catalogue, share log, /idb/ pages)
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class RoundApi {

    private final Store store;
    private final RoomApi rooms;

    RoundApi(Server server, RoomApi rooms) {
        store = server.store;
        this.rooms = rooms;
        server.on("banner.do?1", this::banner);
        server.on("indiana.do?1", this::round);
        server.on("indiana.do?2", this::claim);
        server.on("indiana.do?6", this::revealed);
        server.on("indiana.do?7", this::selling);
        server.on("indianaRecords.do?4", this::won);
        server.on("indianaRecords.do?6", this::joins);
        server.on("indianaRecords.do?9", this::numbers);
        server.on("indianatype.do?1", this::catalogue);
        server.on("share.do?0", this::share);
        server.on("pictext.do?1", this::picText);
        server.http.createContext("/idb/", ex -> {
            String page;
            synchronized (store) {
                page = page(ex.getRequestURI().getPath().substring(5), ex.getRequestURI().getQuery());
            }
            byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            ex.sendResponseHeaders(page.isEmpty() ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }

    //售罄到开奖的秒数，测试可用 -Dydg.countdown 调短
    static long countdown() {
        return Long.parseLong(System.getProperty("ydg.countdown", "180"));
    }

    static int num(JsonObject row, String key) {
        return CartApi.num(row, key);
    }

    static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString().trim() : "";
    }

    static int shares(JsonObject round) {
        return num(round, "prizequota") / Math.max(1, num(round, "unitprice"));
    }

    static long millis(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    //售罄：记下 endtime 与倒计时，开下一期；倒计时结束：开奖。每次读取前做
    void settle() {
        for (JsonObject round : new ArrayList<>(store.table("indiana"))) {
            if (str(round, "endtime").isEmpty() && shares(round) > 0 && num(round, "totalnumber") >= shares(round)) {
                round.addProperty("endtime", Store.now());
                round.addProperty("countdown", String.valueOf(countdown()));
                if (period(str(round, "activitytype"), num(round, "iperiods") + 1) == null) {
                    JsonObject next = round.deepCopy();
                    next.addProperty("iperiods", String.valueOf(num(round, "iperiods") + 1));
                    next.addProperty("totalnumber", "");
                    next.addProperty("starttime", Store.now());
                    next.addProperty("endtime", "");
                    next.addProperty("winningnumber", "");
                    next.addProperty("receivingstate", "");
                    store.add("indiana", next);
                }
            }
            if (!str(round, "endtime").isEmpty() && str(round, "winningnumber").isEmpty()
                    && new Date().getTime() >= millis(str(round, "endtime")) + num(round, "countdown") * 1000L) {
                round.addProperty("winningnumber", String.valueOf(sum(records(round)) % shares(round) + 1));
            }
        }
    }

    JsonObject period(String activitytype, int iperiods) {
        for (JsonObject round : store.where("indiana", "activitytype", activitytype)) {
            if (num(round, "iperiods") == iperiods) {
                return round;
            }
        }
        return null;
    }

    //大厅期次的购买记录（type 0），号码为 first .. first+number-1
    List<JsonObject> records(JsonObject round) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("records", "indianaid", str(round, "id"))) {
            if (str(row, "type").equals("0")) {
                rows.add(row);
            }
        }
        return rows;
    }

    //开奖规则：本期每条购买记录时间的时分秒（HHmmss）之和，除以总份数取余，加 1
    static long hms(JsonObject record) {
        return Long.parseLong(str(record, "time").replaceAll("\\D", "").substring(8, 14));
    }

    static long sum(List<JsonObject> records) {
        long sum = 0;
        for (JsonObject record : records) {
            sum += hms(record);
        }
        return sum;
    }

    //期次回复：img 列表、indianaimg，及中奖人（未开奖为 ""）
    JsonObject out(JsonObject round) {
        JsonObject out = round.deepCopy();
        JsonObject img = new JsonObject();
        img.addProperty("id", str(round, "id"));
        img.addProperty("picname", str(round, "picname"));
        img.addProperty("type", "1");
        img.addProperty("typeid", str(round, "activitytype"));
        img.addProperty("indianaid", str(round, "id"));
        img.addProperty("exp", "");
        JsonArray imgs = new JsonArray();
        imgs.add(img);
        out.add("img", imgs);
        out.addProperty("indianaimg", str(round, "picname"));
        JsonObject winner = null;
        int geshu = 0;
        if (!str(round, "winningnumber").isEmpty()) {
            int n = num(round, "winningnumber");
            for (JsonObject record : records(round)) {
                if (num(record, "first") <= n && n < num(record, "first") + num(record, "number")) {
                    winner = record;
                }
            }
        }
        JsonObject user = winner == null ? null : store.find("users", "id", str(winner, "userid"));
        if (user != null) {
            for (JsonObject record : records(round)) {
                geshu += str(record, "userid").equals(str(user, "id")) ? num(record, "number") : 0;
            }
        }
        out.addProperty("userid", user == null ? "" : str(user, "id"));
        out.addProperty("nickname", user == null ? "" : name(user));
        out.addProperty("hpicname", user == null ? "" : str(user, "hpicname"));
        out.addProperty("phone", user == null ? "" : str(user, "phone"));
        out.addProperty("userip", winner == null ? "" : str(winner, "ip"));
        out.addProperty("geshu", String.valueOf(geshu));
        out.addProperty("wnumber", String.valueOf(geshu));
        return out;
    }

    static String name(JsonObject user) {
        String phone = str(user, "phone");
        return !str(user, "nickname").isEmpty() || phone.length() < 11 ? str(user, "nickname") : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static JsonArray list(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    //[{"total":N,"page":[…]}]，page 从 offset 起 pagesize 条
    JsonArray paged(List<JsonObject> rounds, int offset, int size) {
        List<JsonObject> page = new ArrayList<>();
        for (int i = Math.max(0, offset); i < rounds.size() && page.size() < size; i++) {
            page.add(out(rounds.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", rounds.size());
        reply.add("page", list(page));
        JsonArray array = new JsonArray();
        array.add(reply);
        return array;
    }

    JsonArray paged(List<JsonObject> rounds, Req req) {
        return paged(rounds, num(req.d, "page"), req.has("pagesize") ? num(req.d, "pagesize") : rounds.size());
    }

    //已售罄（倒计时或已开奖）的期次，新的在前
    List<JsonObject> ended() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject round : store.table("indiana")) {
            if (!str(round, "endtime").isEmpty()) {
                rows.add(round);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = str(b, "endtime").compareTo(str(a, "endtime"));
                return c != 0 ? c : num(b, "id") - num(a, "id");
            }
        });
        return rows;
    }

    private Object banner(Req req) {
        return list(store.where("banner", "type", req.s("type")));
    }

    private Object round(Req req) {
        settle();
        if (req.has("id")) {
            JsonObject round = store.find("indiana", "id", req.s("id"));
            return round == null ? "[]" : Store.out(out(round));
        }
        if (req.has("iperiods")) {
            JsonObject round = period(req.s("activitytype"), num(req.d, "iperiods"));
            return round == null ? "[]" : Store.out(out(round));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject round : store.where("indiana", "type", req.s("type"))) {
            rows.add(out(round));
        }
        return list(rows);
    }

    //领奖状态：head 的 id，value 的字段
    private Object claim(Req req) {
        JsonObject head = req.part("head");
        JsonObject round = store.find("indiana", "id", head.has("id") ? head.get("id").getAsString() : "");
        if (round == null) {
            return "0";
        }
        for (Map.Entry<String, JsonElement> field : req.part("value").entrySet()) {
            round.addProperty(field.getKey(), field.getValue().getAsString());
        }
        return "1";
    }

    //{id}：本期中奖人；否则最新揭晓的期次
    private Object revealed(Req req) {
        settle();
        if (req.has("id")) {
            JsonObject round = store.find("indiana", "id", req.s("id"));
            if (round == null) {
                return paged(new ArrayList<JsonObject>(), 0, 0);
            }
            JsonArray reply = paged(Collections.singletonList(round), 0, 1);
            JsonObject winner = reply.get(0).getAsJsonObject().getAsJsonArray("page").get(0).getAsJsonObject();
            winner.addProperty("totalnumber", str(winner, "geshu"));
            return reply;
        }
        return paged(ended(), req);
    }

    //进行中的期次；page 是页号
    private Object selling(Req req) {
        settle();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject round : store.table("indiana")) {
            if (str(round, "endtime").isEmpty() && (!req.has("auditing") || str(round, "auditing").equals(req.s("auditing")))) {
                rows.add(0, round);
            }
        }
        int size = req.has("pagesize") ? num(req.d, "pagesize") : rows.size();
        return paged(rows, num(req.d, "page") * size, size);
    }

    //{iperiods,activitytype} 上一期；{userid} 该用户中的；{activitytype} 该商品各期；否则全部揭晓的
    private Object won(Req req) {
        settle();
        if (req.has("iperiods")) {
            JsonObject round = period(req.s("activitytype"), num(req.d, "iperiods"));
            return paged(round == null || str(round, "winningnumber").isEmpty()
                    ? new ArrayList<JsonObject>() : Collections.singletonList(round), 0, 1);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject round : ended()) {
            if (req.has("userid") ? !str(round, "winningnumber").isEmpty() && str(out(round), "userid").equals(req.s("userid"))
                    : !req.has("activitytype") || str(round, "activitytype").equals(req.s("activitytype"))) {
                rows.add(round);
            }
        }
        JsonArray reply = paged(rows, req);
        for (JsonElement item : reply.get(0).getAsJsonObject().getAsJsonArray("page")) {
            item.getAsJsonObject().add("indianasun", list(store.where("indianasun", "indianaid", str(item.getAsJsonObject(), "id"))));
        }
        return reply;
    }

    //本期的参与记录，新的在前
    private Object joins(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject round = new JsonObject();
        round.addProperty("id", req.s("indianaid"));
        for (JsonObject record : records(round)) {
            JsonObject user = store.find("users", "id", str(record, "userid"));
            JsonObject row = new JsonObject();
            row.addProperty("username", user == null ? "" : name(user));
            row.addProperty("hpicname", user == null ? "" : str(user, "hpicname"));
            row.addProperty("userid", str(record, "userid"));
            row.addProperty("userip", str(record, "ip"));
            row.addProperty("number", str(record, "number"));
            row.addProperty("time", str(record, "time").replaceAll("\\D", ""));
            rows.add(0, row);
        }
        int offset = num(req.d, "page");
        int size = req.has("pagesize") ? num(req.d, "pagesize") : rows.size();
        return list(rows.subList(Math.min(offset, rows.size()), Math.min(offset + size, rows.size())));
    }

    //某用户在本期的号码；flag 0 只取 time 那次购买
    private Object numbers(Req req) {
        if (!req.s("userid").matches("\\d+") || !req.s("indianaid").matches("\\d+")) {
            return "错误";
        }
        JsonObject round = new JsonObject();
        round.addProperty("id", req.s("indianaid"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : records(round)) {
            if (str(record, "userid").equals(req.s("userid"))
                    && (!req.s("flag").equals("0") || str(record, "time").replaceAll("\\D", "").equals(req.s("time")))) {
                for (int n = num(record, "first"); n < num(record, "first") + num(record, "number"); n++) {
                    JsonObject number = new JsonObject();
                    number.addProperty("inumber", String.valueOf(n));
                    rows.add(number);
                }
            }
        }
        return rows.isEmpty() ? "[]" : list(rows);
    }

    //{type:0} 分类；{type:分类 id} 该分类的商品，img 的 typeid 为商品 id
    private Object catalogue(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : store.where("indianatype", "type", req.s("type"))) {
            JsonObject row = item.deepCopy();
            JsonObject img = new JsonObject();
            img.addProperty("typeid", str(item, "id"));
            img.addProperty("picname", str(item, "picname"));
            img.addProperty("type", "0");
            JsonArray imgs = new JsonArray();
            imgs.add(img);
            row.add("img", imgs);
            rows.add(row);
        }
        return rows.isEmpty() ? "[]" : list(rows);
    }

    private Object share(Req req) {
        JsonObject row = req.d.deepCopy();
        row.addProperty("time", Store.now());
        store.add("sharelog", row);
        return "1";
    }

    //图文详情：商品类型 typeid 的图片
    private Object picText(Req req) {
        return list(store.where("pictext", "typeid", req.s("typeid")));
    }

    //计算规则、用户协议、计算详情（jsxq.jsp?id=&type=0 大厅期次，type=1 圈子活动）
    String page(String name, String query) {
        String rule = "本期所有购买记录时间的时分秒（如 12:05:09 记为 120509）相加，除以总份数取余数，再加 10000001，即为幸运号码。";
        if (name.equals("jsgz.htm")) {
            return html("计算规则", "<p>" + rule + "</p><p>商品全部售出后进入倒计时，倒计时结束即按上述规则揭晓。</p>");
        }
        if (name.equals("dbyhxy.html")) {
            return html("用户协议", "<p>1. 每份 1 云购币，每购买一份获得一个号码。</p><p>2. 商品售罄后按计算规则揭晓幸运号码，持有该号码者获得商品。</p><p>3. 已购买的份数不退还。</p>");
        }
        if (!name.equals("jsxq.jsp")) {
            return "";
        }
        String id = "";
        boolean room = false;
        for (String pair : (query == null ? "" : query).split("&")) {
            id = pair.startsWith("id=") ? pair.substring(3) : id;
            room = pair.startsWith("type=") ? pair.equals("type=1") : room;
        }
        settle();
        JsonObject round = store.find(room ? "roomactivity" : "indiana", "id", id);
        if (round == null) {
            return html("计算详情", "<p>没有这一期</p>");
        }
        List<JsonObject> records = room ? rooms.bought(rooms.settle(round)) : records(round);
        StringBuilder rows = new StringBuilder();
        for (JsonObject record : records) {
            JsonObject user = store.find("users", "id", str(record, "userid"));
            rows.append("<tr><td>").append(str(record, "time")).append("</td><td>").append(hms(record)).append("</td><td>")
                    .append(user == null ? "" : name(user)).append("</td></tr>");
        }
        long sum = sum(records);
        String result = str(round, "winningnumber").isEmpty() ? "<p>等待揭晓</p>"
                : "<p>" + sum + " % " + shares(round) + " + 10000001 = " + (sum % shares(round) + 10000001) + "</p>";
        return html("计算详情", "<p>" + rule + "</p><h3>" + str(round, "name") + " 第" + str(round, room ? "id" : "iperiods") + "期</h3>"
                + "<table><tr><th>购买时间</th><th>数值</th><th>用户</th></tr>" + rows + "</table><p>数值之和 = " + sum
                + "，总份数 = " + shares(round) + "</p>" + result);
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }
}
