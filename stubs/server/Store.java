// Replacement for the app's backend server: in-memory tables of JSON rows, seeded from /server/seed.json
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Store {

    //表名 -> 行；每行的值都是 JSON 字符串，id 为数字文本
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    //图片：种子里的 .png 名生成纯色占位图，上传的也放这里
    final Map<String, byte[]> images = new HashMap<>();

    Store() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/server/seed.json"), "UTF-8")) {
            for (Map.Entry<String, JsonElement> table : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    table(table.getKey()).add(row.getAsJsonObject());
                    pictures(row);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pictures(JsonElement e) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                pictures(field.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                pictures(item);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().endsWith(".png") && !images.containsKey(e.getAsString())) {
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            int color = e.getAsString().hashCode() & 0xffffff;
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    image.setRGB(x, y, color);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            images.put(e.getAsString(), out.toByteArray());
        }
    }

    List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    //key 列的文本等于 value 的行（比较去空格的文本）
    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.has(key) && row.get(key).getAsString().trim().equals(value.trim())) {
                rows.add(row);
            }
        }
        return rows;
    }

    JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    //新行取下一个 id
    JsonObject add(String table, JsonObject row) {
        int max = 0;
        for (JsonObject old : table(table)) {
            max = Math.max(max, Integer.parseInt(old.get("id").getAsString()));
        }
        row.addProperty("id", String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    //回复用的副本，去掉 hide 列
    static JsonArray out(JsonObject row, String... hide) {
        JsonObject copy = row.deepCopy();
        for (String key : hide) {
            copy.remove(key);
        }
        JsonArray array = new JsonArray();
        array.add(copy);
        return array;
    }

    //服务器时间：JVM 时钟，北京时间
    static String now(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date());
    }

    static String now() {
        return now("yyyy-MM-dd HH:mm:ss");
    }
}
