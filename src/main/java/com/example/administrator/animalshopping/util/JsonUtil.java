/*
 * Builds request parameters as Gson trees or as JSON text.
 */
package com.example.administrator.animalshopping.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 请求参数：单个键值的 [{"key":value}] 数组，以及 Map 列表的 JSON 文本。
 */
public class JsonUtil {

    /**
     * For key "id" and value 7 the result is [{"id":7}]; the String overload gives [{"id":"7"}]
     * instead.
     */
    public static JsonArray buildJsonArray(String key, int value) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(key, value);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject);
        return jsonArray;
    }

    public static JsonArray buildJsonArray(String key, String value) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(key, value);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject);
        return jsonArray;
    }

    public static String toJson(List<?> list) {
        // A new default Gson is used for each call, and by default it leaves null map values out
        // of the text.
        return new Gson().toJson(list);
    }
}
