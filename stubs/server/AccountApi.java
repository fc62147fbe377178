// Replacement for the app's backend server: start and account (version, users, time); its SMS gateway and IP lookup are stand-ins
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

/**
 * Maps the start and account routes onto handlers that read and change rows of the shared store in
 * place. Replies are JSON or short status strings such as "[]", "0" or "1" that the client checks.
 */
class AccountApi {

    //每个手机号每天的验证码条数
    private static final int SMS_LIMIT = 5;
    private final Store store;
    private final Random random = new Random();

    AccountApi(Server server) {
        store = server.store;
        server.on("appedition.do?1", this::version);
        server.on("users.do?0", this::register);
        server.on("users.do?1", this::user);
        server.on("users.do?2", this::update);
        server.on("users.do?4", this::login);
        server.on("users.do?6", this::confirmDevice);
        server.on("appyzm.do?0", this::smsCode);
        server.on("time.do?0", this::time);
        server.on("ip.do?0", this::ip);
    }

    //最新的版本记录，由客户端比较 versionCode
    private Object version(Req req) {
        JsonObject newest = null;
        for (JsonObject row : store.table("version")) {
            if (newest == null || num(row, "editionname") > num(newest, "editionname")) {
                newest = row;
            }
        }
        return newest == null ? "[]" : Store.out(newest);
    }

    private Object register(Req req) {
        String phone = req.s("phone");
        if (phone.isEmpty() || store.find("users", "phone", phone) != null) {
            return "[]";
        }
        //邀请码：邀请人 id+800000 或 id
        String invite = req.s("invitecode");
        JsonObject inviter = invite.matches("\\d{1,9}") ? store.find("users", "id", String.valueOf(Long.parseLong(invite) % 800000)) : null;
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("pwd", req.s("pwd"));
        user.addProperty("nickname", req.s("nickname"));
        user.addProperty("hpicname", "");
        user.addProperty("totalmoney", "0.00");
        user.addProperty("reputation", "0");
        user.addProperty("devimei", "");
        user.addProperty("lasttime", "");
        user.addProperty("regtime", req.has("regtime") ? req.s("regtime") : Store.now());
        user.addProperty("userstate", "0");
        user.addProperty("inviter", inviter == null ? "" : inviter.get("id").getAsString());
        return userOut(store.add("users", user));
    }

    private Object user(Req req) {
        return userOut(req.has("phone") ? store.find("users", "phone", req.s("phone")) : store.find("users", "id", req.s("id")));
    }

    //head 里的 phone 或 id 找到用户，写入 value 的字段
    private Object update(Req req) {
        JsonObject head = req.part("head");
        JsonObject user = head.has("phone") ? store.find("users", "phone", head.get("phone").getAsString())
                : store.find("users", "id", head.has("id") ? head.get("id").getAsString() : "");
        if (user == null) {
            return "0";
        }
        for (Map.Entry<String, JsonElement> field : req.part("value").entrySet()) {
            if (!field.getKey().equals("id")) {
                user.addProperty(field.getKey(), field.getValue().getAsString());
            }
        }
        return "1";
    }

    //"0" 密码错或未注册，"1" 换了手机需短信验证，否则登录
    private Object login(Req req) {
        JsonObject user = store.find("users", "phone", req.s("phone"));
        if (user == null || !user.get("pwd").getAsString().equalsIgnoreCase(req.s("pwd"))) {
            return "0";
        }
        String devimei = user.get("devimei").getAsString();
        if (!devimei.isEmpty() && !devimei.equals(req.s("devimei"))) {
            return "1";
        }
        return signIn(user, req);
    }

    private Object confirmDevice(Req req) {
        JsonObject user = store.find("users", "phone", req.s("phone"));
        return user == null ? "[]" : signIn(user, req);
    }

    private Object signIn(JsonObject user, Req req) {
        user.addProperty("devimei", req.s("devimei"));
        user.addProperty("lasttime", req.has("lasttime") ? req.s("lasttime") : Store.now());
        user.addProperty("userstate", "1");
        return userOut(user);
    }

    //短信网关的替身：验证码打印到控制台
    private Object smsCode(Req req) {
        String phone = req.s("phone");
        String today = Store.now("yyyy-MM-dd");
        int sent = 0;
        for (JsonObject row : store.where("yzm", "phone", phone)) {
            if (row.get("time").getAsString().startsWith(today)) {
                sent++;
            }
        }
        // Codes are counted per phone for the current day by the prefix of their time. The sixth
        // request of a day returns the limit message ending in 0 and stores no new code.
        if (sent >= SMS_LIMIT) {
            return "验证码已达上限0";
        }
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("yzm", String.format("%06d", random.nextInt(1000000)));
        row.addProperty("time", Store.now());
        store.add("yzm", row);
        System.out.println("SMS to " + phone + ": " + row.get("yzm").getAsString());
        return Store.out(row, "id", "phone", "time");
    }

    private Object time(Req req) {
        JsonObject row = new JsonObject();
        row.addProperty("time", Store.now());
        return Store.out(row);
    }

    //IP 查询服务的替身：调用方的地址
    private Object ip(Req req) {
        String ip = req.ip();
        JsonObject data = new JsonObject();
        data.addProperty("ip", ip);
        data.addProperty("city", ip.startsWith("127.") || ip.equals("0:0:0:0:0:0:0:1") ? "本机" : "未知");
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", data);
        return reply;
    }

    private static int num(JsonObject row, String key) {
        return Integer.parseInt(row.get(key).getAsString().trim());
    }

    private static Object userOut(JsonObject user) {
        return user == null ? "[]" : Store.out(user, "pwd", "userstate", "inviter");
    }
}
