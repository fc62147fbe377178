// Replacement for the app's backend server: my hall records, prize delivery, recharge cards, addresses, picture upload, show-offs and likes, messages; its parcel tracking is a stand-in
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class RecordApi {

    private static final String[] ADDRESS = {"consignee", "phone", "province", "city", "county", "address"};
    private final Store store;
    private final RoundApi rounds;
    private final Random random = new Random();
    private int uploads;

    RecordApi(Server server, RoundApi rounds) {
        store = server.store;
        this.rounds = rounds;
        server.on("indianaRecords.do?8", this::myRounds);
        server.on("userslogistics.do?0", this::ship);
        server.on("userslogistics.do?1", this::shipment);
        server.on("track.do?1", this::track);
        server.on("czk.do?1", this::cards);
        server.on("addrs.do?0", this::addAddress);
        server.on("addrs.do?1", this::addresses);
        server.on("addrs.do?2", this::editAddress);
        server.on("addrs.do?3", this::deleteAddress);
        server.on("img.do?0", this::upload);
        server.on("indianasun.do?0", this::postShare);
        server.on("indianasun.do?1", this::shares);
        server.on("indianasunzan.do?0", this::like);
        server.on("indianasunzan.do?1", this::liked);
        server.on("news.do?2", this::markRead);
        server.on("news.do?4", this::messages);
    }

    private static String str(JsonObject row, String key) {
        return RoundApi.str(row, key);
    }

    //{userid, atype, page, pagesize}：我参与的大厅期次（atype 0 未开奖，1 已开奖），最近参与的在前，number 为我的份数
    private Object myRounds(Req req) {
        rounds.settle();
        Map<String, Integer> mine = new LinkedHashMap<>();
        List<JsonObject> records = store.where("records", "userid", req.s("userid"));
        for (int i = records.size() - 1; i >= 0; i--) {
            if (str(records.get(i), "type").equals("0")) {
                String id = str(records.get(i), "indianaid");
                mine.put(id, (mine.containsKey(id) ? mine.get(id) : 0) + RoundApi.num(records.get(i), "number"));
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String id : mine.keySet()) {
            JsonObject round = store.find("indiana", "id", id);
            if (round != null && str(round, "winningnumber").isEmpty() != "1".equals(req.s("atype"))) {
                rows.add(round);
            }
        }
        JsonArray reply = rounds.paged(rows, req);
        for (JsonElement item : reply.get(0).getAsJsonObject().getAsJsonArray("page")) {
            JsonObject row = item.getAsJsonObject();
            row.addProperty("indianaid", str(row, "id"));
            row.addProperty("number", mine.get(str(row, "id")));
            row.addProperty("totalnumber", String.valueOf(RoundApi.num(row, "totalnumber")));
        }
        return reply;
    }

    private JsonObject shipmentOf(String orderid, String type) {
        for (JsonObject row : store.where("userslogistics", "orderid", orderid)) {
            if (str(row, "type").equals(type)) {
                return row;
            }
        }
        return null;
    }

    //{userid, orderid, type, addrid}：奖品的收货地址；本服务器当即发货（承运商 company、运单号 company_code、第一条轨迹）并发消息
    private Object ship(Req req) {
        JsonObject row = shipmentOf(req.s("orderid"), req.s("type"));
        if (row != null) {
            row.addProperty("addrid", req.s("addrid"));
            return "1";
        }
        row = new JsonObject();
        for (String key : new String[]{"userid", "orderid", "type", "addrid"}) {
            row.addProperty(key, req.s(key));
        }
        row.addProperty("company", "SF");
        store.add("userslogistics", row);
        // The waybill is made up here from 9100000000 plus the new row's id, so no parcel exists
        // behind it, unlike real prize delivery, where a carrier issues the waybill number.
        row.addProperty("company_code", String.valueOf(9100000000L + RoundApi.num(row, "id")));
        JsonObject trace = new JsonObject();
        trace.addProperty("company", "SF");
        trace.addProperty("company_code", str(row, "company_code"));
        trace.addProperty("time", Store.now());
        trace.addProperty("station", "奖品已出库，等待揽收");
        store.add("traces", trace);
        JsonObject news = new JsonObject();
        news.addProperty("userid", req.s("userid"));
        news.addProperty("name", "奖品已发货");
        news.addProperty("time", Store.now());
        news.addProperty("content", "您的奖品已发出，运单号 " + str(row, "company_code") + "，可在中奖记录里查看物流。");
        news.addProperty("status", "0");
        store.add("news", news);
        return "1";
    }

    private Object shipment(Req req) {
        JsonObject row = shipmentOf(req.s("orderid"), req.s("type"));
        return row == null ? "[]" : Store.out(row);
    }

    //快递查询的替身：{company, company_code} 运单的轨迹，先发生的在前
    private Object track(Req req) {
        JsonArray traces = new JsonArray();
        // Only traces that ship() stored for its own made-up waybills can match, so a waybill from
        // a real carrier gets an empty Traces list, whereas a real courier query returns the
        // carrier's scan history for it.
        for (JsonObject row : store.where("traces", "company_code", req.s("company_code"))) {
            if (str(row, "company").equals(req.s("company"))) {
                JsonObject trace = new JsonObject();
                trace.addProperty("AcceptTime", str(row, "time"));
                trace.addProperty("AcceptStation", str(row, "station"));
                traces.add(trace);
            }
        }
        JsonObject track = new JsonObject();
        track.add("Traces", traces);
        return Store.out(track);
    }

    //{shopid, type}：充值卡奖品的卡号卡密；已领取（receivingstate 2）而还没有卡的当场发一张
    private Object cards(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("czk", "shopid", req.s("shopid"))) {
            if (str(row, "type").equals(req.s("type"))) {
                rows.add(row);
            }
        }
        JsonObject prize = store.find("1".equals(req.s("type")) ? "roomactivity" : "indiana", "id", req.s("shopid"));
        if (rows.isEmpty() && prize != null && str(prize, "receivingstate").equals("2")) {
            JsonObject card = new JsonObject();
            card.addProperty("type", req.s("type"));
            card.addProperty("shopid", req.s("shopid"));
            card.addProperty("czknum", String.format("%08d%08d", random.nextInt(100000000), random.nextInt(100000000)));
            card.addProperty("czkpwd", String.format("%08d", random.nextInt(100000000)));
            rows.add(store.add("czk", card));
        }
        return RoundApi.list(rows);
    }

    private Object addAddress(Req req) {
        if (store.find("users", "id", req.s("userid")) == null || req.s("consignee").isEmpty()) {
            return "[]";
        }
        JsonObject row = new JsonObject();
        row.addProperty("userid", req.s("userid"));
        for (String key : ADDRESS) {
            row.addProperty(key, req.s(key));
        }
        for (String key : new String[]{"post", "mail", "exp"}) {
            row.addProperty(key, "");
        }
        row.addProperty("auto", "0");
        return Store.out(store.add("addrs", row));
    }

    private Object addresses(Req req) {
        return RoundApi.list(store.where("addrs", "userid", req.s("userid")));
    }

    //head 的 id，value 的收货人、电话、地区、详细地址
    private Object editAddress(Req req) {
        JsonObject head = req.part("head");
        JsonObject row = store.find("addrs", "id", head.has("id") ? head.get("id").getAsString() : "");
        if (row == null) {
            return "0";
        }
        JsonObject value = req.part("value");
        for (String key : ADDRESS) {
            if (value.has(key) && !value.get(key).isJsonNull()) {
                row.addProperty(key, value.get(key).getAsString());
            }
        }
        return "1";
    }

    private Object deleteAddress(Req req) {
        return store.table("addrs").remove(store.find("addrs", "id", req.s("id"))) ? "1" : "0";
    }

    //multipart 表单的文件（或整个请求体）存为新图片，回复图片名
    private Object upload(Req req) {
        String type = req.ex.getRequestHeaders().getFirst("Content-Type");
        byte[] bytes = req.body;
        if (type != null && type.contains("boundary=")) {
            String text = new String(req.body, StandardCharsets.ISO_8859_1);
            String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
            bytes = text.substring(start, text.indexOf(boundary, start)).getBytes(StandardCharsets.ISO_8859_1);
        }
        String name = System.currentTimeMillis() + "" + ++uploads + ".jpg";
        store.images.put(name, bytes);
        return name;
    }

    //[{"sun":[{userid, indianaid, exp, starttime}], "sunimg":[{picname}, …]}]：晒单及其图片，该期的中奖记录随之“已晒单”
    private Object postShare(Req req) {
        JsonObject sun = req.part("sun");
        JsonArray pictures = req.d.has("sunimg") && req.d.get("sunimg").isJsonArray() ? req.d.getAsJsonArray("sunimg") : new JsonArray();
        if (sun.size() == 0 || pictures.size() == 0) {
            return "0";
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"userid", "indianaid", "exp", "starttime"}) {
            row.addProperty(key, str(sun, key));
        }
        row.addProperty("picname", str(pictures.get(0).getAsJsonObject(), "picname"));
        row.addProperty("zan", "0");
        row.addProperty("status", "0");
        store.add("indianasun", row);
        for (JsonElement picture : pictures) {
            JsonObject img = new JsonObject();
            img.addProperty("sunid", str(row, "id"));
            img.addProperty("picname", str(picture.getAsJsonObject(), "picname"));
            store.add("sunimg", img);
        }
        return "1";
    }

    //{activitytype}：该商品各期的晒单；{userid}：该用户的晒单；新的在前
    private Object shares(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sun : store.table("indianasun")) {
            JsonObject round = store.find("indiana", "id", str(sun, "indianaid"));
            if (req.has("userid") ? str(sun, "userid").equals(req.s("userid"))
                    : round != null && str(round, "activitytype").equals(req.s("activitytype"))) {
                JsonObject user = store.find("users", "id", str(sun, "userid"));
                JsonObject row = sun.deepCopy();
                row.addProperty("indiananame", round == null ? "" : str(round, "name"));
                row.addProperty("username", user == null ? "" : RoundApi.name(user));
                row.addProperty("userimg", user == null ? "" : str(user, "hpicname"));
                row.add("img", RoundApi.list(store.where("sunimg", "sunid", str(sun, "id"))));
                out.add(0, row);
            }
        }
        return RoundApi.list(out);
    }

    private JsonObject likeOf(Req req) {
        for (JsonObject row : store.where("indianasunzan", "sunid", req.s("sunid"))) {
            if (str(row, "userid").equals(req.s("userid"))) {
                return row;
            }
        }
        return null;
    }

    //每人每条晒单只能赞一次："1" 赞上，"0" 已赞过或没有这条
    private Object like(Req req) {
        JsonObject sun = store.find("indianasun", "id", req.s("sunid"));
        if (sun == null || likeOf(req) != null) {
            return "0";
        }
        JsonObject row = new JsonObject();
        row.addProperty("userid", req.s("userid"));
        row.addProperty("sunid", req.s("sunid"));
        store.add("indianasunzan", row);
        sun.addProperty("zan", String.valueOf(RoundApi.num(sun, "zan") + 1));
        return "1";
    }

    private Object liked(Req req) {
        JsonObject row = likeOf(req);
        return row == null ? "[]" : Store.out(row);
    }

    //head 的 id，value 的 status
    private Object markRead(Req req) {
        JsonObject head = req.part("head");
        JsonObject row = store.find("news", "id", head.has("id") ? head.get("id").getAsString() : "");
        JsonElement status = req.part("value").get("status");
        if (row == null || status == null) {
            return "0";
        }
        row.addProperty("status", status.getAsString());
        return "1";
    }

    //{page, pagesize, userid[, status]}：[{"total":[{"geshu"}],"page":[…]}]，新的在前
    private Object messages(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("news", "userid", req.s("userid"))) {
            if (!req.has("status") || str(row, "status").equals(req.s("status"))) {
                rows.add(0, row);
            }
        }
        int from = Math.min(rows.size(), Math.max(0, RoundApi.num(req.d, "page")));
        int size = req.has("pagesize") ? RoundApi.num(req.d, "pagesize") : 10;
        JsonObject geshu = new JsonObject();
        geshu.addProperty("geshu", String.valueOf(rows.size()));
        JsonObject reply = new JsonObject();
        reply.add("total", RoundApi.list(Collections.singletonList(geshu)));
        reply.add("page", RoundApi.list(rows.subList(from, Math.min(rows.size(), from + Math.max(0, size)))));
        return RoundApi.list(Collections.singletonList(reply));
    }
}
