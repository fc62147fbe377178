// Replacement for the app's backend server: one request, its data JSON read leniently (ids as number or string)
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

public class Req {

    final HttpExchange ex;
    final byte[] body;
    //整个 data 数组（usersorder 每行一个对象）与其第一个对象
    final JsonArray all;
    final JsonObject d;

    Req(HttpExchange ex, byte[] body, String data) {
        this.ex = ex;
        this.body = body;
        String text = data.trim();
        //表单字段多编码了一次
        if (!text.startsWith("[") && !text.startsWith("{")) {
            text = Server.decode(text).trim();
        }
        all = new JsonArray();
        JsonElement json = parse(text);
        if (json != null && json.isJsonArray()) {
            all.addAll(json.getAsJsonArray());
        } else if (json != null) {
            all.add(json);
        }
        d = all.size() > 0 && all.get(0).isJsonObject() ? all.get(0).getAsJsonObject() : new JsonObject();
    }

    private static JsonElement parse(String text) {
        try {
            return text.isEmpty() ? null : new JsonParser().parse(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    boolean has(String key) {
        return d.has(key) && !d.get(key).isJsonNull();
    }

    //数字或字符串都按去空格的文本读
    String s(String key) {
        if (!has(key)) {
            return "";
        }
        JsonElement e = d.get(key);
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    //head / value：数组、对象或 JSON 文本，取第一个对象
    JsonObject part(String key) {
        JsonElement e = has(key) ? d.get(key) : null;
        if (e != null && e.isJsonPrimitive()) {
            e = parse(e.getAsString());
        }
        if (e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0) {
            e = e.getAsJsonArray().get(0);
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    String ip() {
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }
}
