// Replacement for the app's backend server: rooms, room activities (rounds bought through the cart, type "1") and their records
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class RoomApi {

    //每个圈子同时在售的活动数
    private static final int MAX_RUNNING = 3;
    private final Store store;

    RoomApi(Server server) {
        store = server.store;
        server.on("room.do?0", this::create);
        server.on("room.do?1", this::room);
        server.on("room.do?2", this::update);
        server.on("room.do?4", this::rooms);
        server.on("roomactivity.do?0", this::addActivity);
        server.on("roomactivity.do?1", this::activity);
        server.on("roomactivity.do?2", this::claim);
        server.on("roomactivity.do?4", this::activities);
        server.on("roomactivityrecords.do?1", this::numbers);
        server.on("roomactivityrecords.do?5", this::wins);
        server.on("roomactivityrecords.do?7", this::purchases);
        server.on("roomactivityrecords.do?8", this::myActivities);
    }

    //一人一个圈子，已有则返回
    private Object create(Req req) {
        JsonObject room = store.find("rooms", "userid", req.s("userid"));
        if (room == null && store.find("users", "id", req.s("userid")) != null) {
            room = new JsonObject();
            room.addProperty("userid", req.s("userid"));
            room.addProperty("name", req.s("name"));
            room.addProperty("pwd", "");
            room.addProperty("picname", "");
            room.addProperty("state", "0");
            room.addProperty("exp", "");
            for (String key : new String[]{"liveness", "dliveness", "wliveness", "mliveness"}) {
                room.addProperty(key, "0");
            }
            room.addProperty("starttime", Store.now());
            store.add("rooms", room);
        }
        return room == null ? "[]" : one(roomOut(room));
    }

    private Object room(Req req) {
        JsonObject room = req.has("userid") ? store.find("rooms", "userid", req.s("userid")) : store.find("rooms", "id", req.s("id"));
        return room == null ? "[]" : one(roomOut(room));
    }

    //改名、加锁：head id，value name/pwd（"空" = 不加锁）
    private Object update(Req req) {
        JsonObject head = req.part("head");
        JsonObject room = store.find("rooms", "id", head.has("id") ? head.get("id").getAsString() : "");
        if (room == null) {
            return "0";
        }
        for (Map.Entry<String, JsonElement> field : req.part("value").entrySet()) {
            if (field.getKey().equals("name") || field.getKey().equals("pwd")) {
                room.addProperty(field.getKey(), field.getValue().getAsString());
            }
        }
        return "1";
    }

    //activitvnumber: 按周活跃度；maxactivitid: 最新上线
    private Object rooms(Req req) {
        List<JsonObject> rooms = new ArrayList<>(store.table("rooms"));
        final boolean active = req.has("activitvnumber");
        Collections.sort(rooms, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = active ? CartApi.num(b, "wliveness") - CartApi.num(a, "wliveness") : 0;
                return c != 0 ? c : CartApi.num(b, "id") - CartApi.num(a, "id");
            }
        });
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject room : rooms) {
            out.add(roomOut(room));
        }
        return paged(out, req);
    }

    private JsonObject roomOut(JsonObject room) {
        JsonObject out = room.deepCopy();
        JsonObject owner = store.find("users", "id", room.get("userid").getAsString());
        out.addProperty("username", owner == null ? "" : RoundApi.name(owner));
        out.addProperty("userimg", owner == null ? "" : owner.get("hpicname").getAsString());
        out.addProperty("phone", owner == null ? "" : owner.get("phone").getAsString());
        out.addProperty("geshu", store.where("roomactivity", "roomid", room.get("id").getAsString()).size());
        return out;
    }

    //房主添加商品：在售最多三个，同一商品不重复；"0" = 拒绝
    private Object addActivity(Req req) {
        JsonObject room = store.find("rooms", "id", req.s("roomid"));
        JsonObject item = store.find("indianatype", "id", req.s("typeid"));
        List<JsonObject> running = selling(req.s("roomid"));
        if (room == null || item == null || running.size() >= MAX_RUNNING) {
            return "0";
        }
        for (JsonObject act : running) {
            if (act.get("typeid").getAsString().equals(req.s("typeid"))) {
                return "0";
            }
        }
        JsonObject act = new JsonObject();
        act.addProperty("roomid", req.s("roomid"));
        act.addProperty("typeid", req.s("typeid"));
        act.addProperty("name", req.has("name") ? req.s("name") : item.get("fathername").getAsString());
        act.addProperty("picname", item.get("picname").getAsString());
        act.addProperty("prizequota", req.s("prizequota"));
        act.addProperty("unitprice", req.has("unitprice") ? req.s("unitprice") : "1");
        act.addProperty("totalnumber", "");
        act.addProperty("starttime", req.has("starttime") ? req.s("starttime") : Store.now());
        act.addProperty("stoptime", "7");
        act.addProperty("state", "0");
        act.addProperty("endtime", "");
        act.addProperty("countdown", "180");
        act.addProperty("winningnumber", "");
        act.addProperty("receivingstate", "");
        store.add("roomactivity", act);
        //举办活动获取 价格×5 积分
        JsonObject owner = store.find("users", "id", room.get("userid").getAsString());
        if (owner != null) {
            owner.addProperty("reputation", String.valueOf(CartApi.num(owner, "reputation") + CartApi.num(item, "price") * 5));
        }
        return "1";
    }

    private List<JsonObject> selling(String roomid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject act : store.where("roomactivity", "roomid", roomid)) {
            if ("0".equals(settle(act).get("state").getAsString())) {
                rows.add(act);
            }
        }
        return rows;
    }

    //{id} 一个活动；{roomid, state[, typeid]} 圈子里该状态的活动（平铺）
    private Object activity(Req req) {
        if (req.has("id")) {
            JsonObject act = store.find("roomactivity", "id", req.s("id"));
            return act == null ? "[]" : one(actOut(act));
        }
        JsonArray out = new JsonArray();
        for (JsonObject act : newest(store.where("roomactivity", "roomid", req.s("roomid")))) {
            settle(act);
            if ((!req.has("state") || act.get("state").getAsString().equals(req.s("state")))
                    && (!req.has("typeid") || act.get("typeid").getAsString().equals(req.s("typeid")))) {
                out.add(actOut(act));
            }
        }
        return out.size() == 0 ? "[]" : out;
    }

    //领奖状态：head id，value receivingstate
    private Object claim(Req req) {
        JsonObject head = req.part("head");
        JsonObject act = store.find("roomactivity", "id", head.has("id") ? head.get("id").getAsString() : "");
        JsonElement state = req.part("value").get("receivingstate");
        if (act == null || state == null) {
            return "0";
        }
        act.addProperty("receivingstate", state.getAsString());
        return "1";
    }

    private Object activities(Req req) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject act : newest(store.where("roomactivity", "roomid", req.s("roomid")))) {
            if (!req.has("state") || settle(act).get("state").getAsString().equals(req.s("state"))) {
                out.add(actOut(act));
            }
        }
        return paged(out, req);
    }

    //活动连同 winning:[{total, page:[中奖者]}]
    private JsonObject actOut(JsonObject act) {
        JsonObject out = settle(act).deepCopy();
        JsonArray page = new JsonArray();
        JsonObject winner = winner(act);
        if (winner != null) {
            page.add(winner);
        }
        JsonObject winning = new JsonObject();
        winning.addProperty("total", page.size());
        winning.add("page", page);
        JsonArray array = new JsonArray();
        array.add(winning);
        out.add("winning", array);
        return out;
    }

    //卖完：记下 endtime 与倒计时，state "1"；到 endtime+countdown 开奖
    JsonObject settle(JsonObject act) {
        int total = CartApi.num(act, "prizequota") / Math.max(1, CartApi.num(act, "unitprice"));
        if (act.get("endtime").getAsString().isEmpty() && total > 0 && CartApi.num(act, "totalnumber") >= total) {
            act.addProperty("endtime", Store.now());
            act.addProperty("countdown", String.valueOf(RoundApi.countdown()));
            act.addProperty("state", "1");
        }
        String end = act.get("endtime").getAsString();
        if (!end.isEmpty() && act.get("winningnumber").getAsString().isEmpty()
                && RoundApi.millis(end) + CartApi.num(act, "countdown") * 1000L <= System.currentTimeMillis()) {
            //开奖与大厅期次同一规则
            act.addProperty("winningnumber", String.valueOf(RoundApi.sum(bought(act)) % total + 1));
        }
        return act;
    }

    //该活动的购买记录（records 表 type "1"），先买的在前
    List<JsonObject> bought(JsonObject act) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("records", "indianaid", act.get("id").getAsString())) {
            if ("1".equals(row.get("type").getAsString())) {
                rows.add(row);
            }
        }
        return rows;
    }

    //持有中奖号码的购买者
    private JsonObject winner(JsonObject act) {
        String number = act.get("winningnumber").getAsString();
        if (number.isEmpty()) {
            return null;
        }
        int n = Integer.parseInt(number);
        for (JsonObject row : bought(act)) {
            if (CartApi.num(row, "first") <= n && n < CartApi.num(row, "first") + CartApi.num(row, "number")) {
                JsonObject user = store.find("users", "id", row.get("userid").getAsString());
                int shares = 0;
                for (JsonObject mine : bought(act)) {
                    shares += mine.get("userid").getAsString().equals(row.get("userid").getAsString()) ? CartApi.num(mine, "number") : 0;
                }
                JsonObject w = new JsonObject();
                w.addProperty("id", act.get("id").getAsString());
                w.addProperty("userid", row.get("userid").getAsString());
                w.addProperty("username", user == null ? "" : RoundApi.name(user));
                w.addProperty("usernimg", user == null ? "" : user.get("hpicname").getAsString());
                w.addProperty("phone", user == null ? "" : user.get("phone").getAsString());
                w.addProperty("userip", row.get("ip").getAsString());
                w.addProperty("inumber", number);
                w.addProperty("wnumber", String.valueOf(shares));
                w.addProperty("endtime", act.get("endtime").getAsString());
                w.addProperty("geshu", shares);
                w.addProperty("prizequota", String.valueOf(shares));
                w.addProperty("receivingstate", act.get("receivingstate").getAsString());
                return w;
            }
        }
        return null;
    }

    //{userid, activityid[, time]} 我的号码 [{"inumber"}]
    private Object numbers(Req req) {
        JsonObject act = store.find("roomactivity", "id", req.s("activityid"));
        JsonArray out = new JsonArray();
        for (JsonObject row : act == null ? new ArrayList<JsonObject>() : bought(act)) {
            if (row.get("userid").getAsString().equals(req.s("userid"))
                    && (req.s("time").isEmpty() || row.get("time").getAsString().equals(req.s("time")))) {
                for (int i = 0; i < CartApi.num(row, "number"); i++) {
                    JsonObject number = new JsonObject();
                    number.addProperty("inumber", String.valueOf(CartApi.num(row, "first") + i));
                    number.addProperty("id", act.get("id").getAsString());
                    out.add(number);
                }
            }
        }
        return out.size() == 0 ? "[]" : out;
    }

    //{roomid} 圈子已揭晓的活动；{userid} 该用户中奖的活动
    private Object wins(Req req) {
        List<JsonElement> out = new ArrayList<>();
        List<JsonObject> acts = req.has("roomid") ? store.where("roomactivity", "roomid", req.s("roomid")) : store.table("roomactivity");
        for (JsonObject act : newest(acts)) {
            JsonObject w = winner(settle(act));
            if (w != null && (!req.has("userid") || w.get("userid").getAsString().equals(req.s("userid")))) {
                w.addProperty("name", act.get("name").getAsString());
                w.addProperty("activityimg", act.get("picname").getAsString());
                w.addProperty("roomid", act.get("roomid").getAsString());
                out.add(w);
            }
        }
        return paged(out, req);
    }

    //{activityid} 或 {roomid} 的购买记录，新的在前
    private Object purchases(Req req) {
        List<JsonElement> out = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("records")) {
            JsonObject act = "1".equals(row.get("type").getAsString()) ? store.find("roomactivity", "id", row.get("indianaid").getAsString()) : null;
            if (act != null && (req.has("activityid") ? act.get("id").getAsString().equals(req.s("activityid"))
                    : act.get("roomid").getAsString().equals(req.s("roomid")))) {
                rows.add(row);
            }
        }
        for (JsonObject row : newest(rows)) {
            JsonObject act = settle(store.find("roomactivity", "id", row.get("indianaid").getAsString()));
            JsonObject user = store.find("users", "id", row.get("userid").getAsString());
            JsonObject p = new JsonObject();
            p.addProperty("id", act.get("id").getAsString());
            p.addProperty("name", act.get("name").getAsString());
            p.addProperty("roomid", act.get("roomid").getAsString());
            p.addProperty("activityimg", act.get("picname").getAsString());
            p.addProperty("endtime", act.get("endtime").getAsString());
            p.addProperty("prizequota", act.get("prizequota").getAsString());
            p.addProperty("userid", row.get("userid").getAsString());
            p.addProperty("username", user == null ? "" : user.get("nickname").getAsString());
            p.addProperty("phone", user == null ? "" : user.get("phone").getAsString());
            p.addProperty("usernimg", user == null ? "" : user.get("hpicname").getAsString());
            p.addProperty("userip", row.get("ip").getAsString());
            p.addProperty("number", row.get("number").getAsString());
            p.addProperty("geshu", CartApi.num(row, "number"));
            p.addProperty("time", row.get("time").getAsString());
            out.add(p);
        }
        return paged(out, req);
    }

    //{userid[, astate]} 我参与的圈子活动（astate 0 未揭晓，1 已揭晓）；{activityid} 一个活动
    private Object myActivities(Req req) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject act : newest(store.table("roomactivity"))) {
            settle(act);
            int mine = 0;
            for (JsonObject row : bought(act)) {
                mine += row.get("userid").getAsString().equals(req.s("userid")) ? CartApi.num(row, "number") : 0;
            }
            boolean drawn = !act.get("winningnumber").getAsString().isEmpty();
            if (req.has("activityid") ? act.get("id").getAsString().equals(req.s("activityid"))
                    : mine > 0 && (!req.has("astate") || drawn == "1".equals(req.s("astate")))) {
                JsonObject out1 = act.deepCopy();
                out1.addProperty("shopimg", act.get("picname").getAsString());
                out1.addProperty("number", String.valueOf(mine));
                JsonArray winning = new JsonArray();
                JsonObject w = winner(act);
                if (w != null) {
                    winning.add(w);
                }
                out1.add("winning", winning);
                out.add(out1);
            }
        }
        return paged(out, req);
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return copy;
    }

    private static JsonArray one(JsonObject row) {
        JsonArray array = new JsonArray();
        array.add(row);
        return array;
    }

    //[{"total":N,"page":[…]}]，page 为偏移
    private static JsonArray paged(List<JsonElement> items, Req req) {
        int from = Math.min(items.size(), Math.max(0, CartApi.num(req.d, "page")));
        int size = req.has("pagesize") ? CartApi.num(req.d, "pagesize") : 10;
        JsonArray page = new JsonArray();
        for (JsonElement item : items.subList(from, Math.min(items.size(), from + Math.max(0, size)))) {
            page.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", items.size());
        out.add("page", page);
        return one(out);
    }
}
